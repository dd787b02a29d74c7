/*
 * Unsubscribes the realtime channel and discards any failure, so cleanup does not throw.
 */
package com.fentaren.provider.data.repository

import io.github.jan.supabase.realtime.RealtimeChannel

private suspend fun observeOnCompletion(channel: RealtimeChannel) {
    runCatching { channel.unsubscribe() }
}
