/*
 * Turns a stream of realtime Postgres actions into a stream of freshly fetched notification lists
 * for one uid, using each action only as a trigger.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.model.Notification
import io.github.jan.supabase.realtime.PostgresAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Refetches the notifications on every realtime change; emits null when the fetch fails.
private class ObserveMappedFlow(
    private val source: Flow<PostgresAction>,
    private val impl: NotificationRepositoryImpl,
    private val uid: String,
) : Flow<List<Notification>?> {
    override suspend fun collect(collector: FlowCollector<List<Notification>?>) {
        source.collect(object : FlowCollector<PostgresAction> {
            override suspend fun emit(value: PostgresAction) {
                // The fetch runs inside the upstream emit, so a slow fetch holds back the handling
                // of later actions.
                val result = runCatching { impl.fetchInternal(uid) }
                collector.emit(result.getOrNull())
            }
        })
    }
}
