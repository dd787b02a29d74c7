/*
 * Starts the realtime channel subscription for support messages when invoked.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.feature.admin.AdminSupportMessage
import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.flow.FlowCollector

internal class SupportMessagesSubscribeAction(
    private val channel: RealtimeChannel,
) {
    suspend operator fun invoke(collector: FlowCollector<AdminSupportMessage>) {
        // Because blockUntilSubscribed is false, this returns before the channel finishes joining.
        channel.subscribe(blockUntilSubscribed = false)
    }
}
