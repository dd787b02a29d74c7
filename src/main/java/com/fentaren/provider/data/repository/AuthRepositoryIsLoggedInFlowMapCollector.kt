/*
 * Adapts a collector of Boolean into a collector of SessionStatus, so each session change upstream
 * reaches the downstream as one true or false value.
 */
package com.fentaren.provider.data.repository

import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.FlowCollector

// ── Auth ─────────────────────────────────────────────────────────────────────

class AuthRepositoryIsLoggedInFlowMapCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        // Each status is forwarded without filtering, so repeated statuses produce repeated equal
        // values.
        downstream.emit(value is SessionStatus.Authenticated)
    }
}
