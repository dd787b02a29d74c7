package com.fentaren.provider.feature.splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.LoadingState

/**
 * Shows a loader until the view model has picked a start, then calls exactly one callback.
 */
@Composable
fun SplashScreen(
    onAuthenticated: () -> Unit,
    onNavigateToAdminDashboard: () -> Unit,
    onNotAuthenticated: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    val destination by viewModel.destination.collectAsStateWithLifecycle()

    LaunchedEffect(destination) {
        when (destination) {
            SplashViewModel.Destination.Login -> onNotAuthenticated()
            SplashViewModel.Destination.Home -> onAuthenticated()
            SplashViewModel.Destination.Admin -> onNavigateToAdminDashboard()
            null -> {}
        }
    }

    LoadingState()
}
