package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.model.Notification
import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.flow.FlowCollector

// Subscribes to the channel, then emits the initial list unless fetching it failed.
private suspend fun observeOnStart(
    channel: RealtimeChannel,
    impl: NotificationRepositoryImpl,
    uid: String,
    collector: FlowCollector<List<Notification>>,
) {
    // Subscribe first so changes made during the initial fetch still arrive as actions.
    channel.subscribe(false)
    val list = runCatching { impl.fetchInternal(uid) }.getOrNull()
    // On failure nothing is emitted until the first change.
    if (list != null) {
        collector.emit(list)
    }
}
