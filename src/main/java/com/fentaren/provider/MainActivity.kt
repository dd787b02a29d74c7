/*
 * Hosts the whole Compose UI and keeps the push token registered for the signed-in user. Hilt
 * fills the injected fields during super.onCreate, so the collector that uses them starts only
 * after that call. The collector stops when the activity's lifecycleScope is cancelled.
 */
package com.fentaren.provider

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.fentaren.provider.core.notifications.FcmTokenManager
import com.fentaren.provider.core.ui.theme.Stay229ProviderTheme
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.navigation.ProviderNavHost
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Seule activité : toute la navigation vit dans ProviderNavHost.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var fcmTokenManager: FcmTokenManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The push token is registered each time a signed-in session becomes known: the stored one
        // once loaded at start, or one opened by a sign-up confirmed with its code.
        lifecycleScope.launch {
            // distinctUntilChanged comes before filter, so each change from false to true
            // registers once: false, true, true, false, true triggers two registrations.
            authRepository.isLoggedInFlow().distinctUntilChanged().filter { it }
                .collect { fcmTokenManager.registerCurrentToken() }
        }
        setContent { Stay229ProviderTheme { ProviderNavHost() } }
    }
}
