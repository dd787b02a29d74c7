/*
 * Leaves the given realtime channel when invoked, whether or not the flow ended with an error.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.feature.admin.AdminSupportMessage
import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.flow.FlowCollector

internal class SupportMessagesUnsubscribeAction(
    private val channel: RealtimeChannel,
) {
    suspend operator fun invoke(collector: FlowCollector<AdminSupportMessage>, e: Throwable?) {
        // Failures while unsubscribing are ignored.
        runCatching { channel.unsubscribe() }
    }
}
