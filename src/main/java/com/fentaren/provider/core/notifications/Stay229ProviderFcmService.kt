/*
 * Receives new push tokens from Firebase Cloud Messaging and passes each one to FcmTokenManager
 * off the main thread.
 */
package com.fentaren.provider.core.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Reçoit les nouveaux jetons FCM et les confie à [FcmTokenManager] (cache, puis fcm_tokens).
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class Stay229ProviderFcmService : Hilt_Stay229ProviderFcmService() {

    @Inject
    lateinit var tokenManager: FcmTokenManager

    // Not cancelled with the service: the upload outlives onNewToken's return.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        // onNewToken returns at once. SupervisorJob keeps one failed upload from cancelling the
        // scope for later tokens.
        scope.launch { tokenManager.handleNewToken(token) }
    }
}
