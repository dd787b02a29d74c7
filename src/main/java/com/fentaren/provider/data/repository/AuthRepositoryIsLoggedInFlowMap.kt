package com.fentaren.provider.data.repository

import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits `true` whenever the session is Authenticated, `false` in all other states. */
class AuthRepositoryIsLoggedInFlowMap(private val upstream: Flow<SessionStatus>) : Flow<Boolean> {
    /**
     * Nothing runs until collected; each collector starts its own upstream collection and receives
     * every mapped status.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AuthRepositoryIsLoggedInFlowMapCollector(collector))
    }
}
