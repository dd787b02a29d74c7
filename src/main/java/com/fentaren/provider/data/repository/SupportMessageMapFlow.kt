/*
 * Presents a stream of raw realtime actions as a stream of AdminSupportMessage by sending every
 * collection through SupportMessageMapCollector.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.feature.admin.AdminSupportMessage
import io.github.jan.supabase.realtime.PostgresAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SupportMessageMapFlow(
    private val upstream: Flow<PostgresAction>,
) : Flow<AdminSupportMessage> {
    override suspend fun collect(collector: FlowCollector<AdminSupportMessage>) {
        // Each collect gets its own wrapping collector.
        upstream.collect(SupportMessageMapCollector(collector))
    }
}
