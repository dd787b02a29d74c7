/*
 * Displays the logo and a loader while SplashViewModel decides where the app starts, then forwards
 * that decision to the matching navigation callback. The destination flow is collected with
 * lifecycle awareness, and a LaunchedEffect keyed on the value runs once per change. The initial
 * null therefore does nothing, and the later non-null value fires exactly one callback.
 */
package com.fentaren.provider.feature.splash

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.Stay229GradientBackground
import com.fentaren.provider.core.ui.components.Stay229Logo

/**
 * Shows the logo and a loader until the view model has picked a start, then calls exactly one callback.
 */
@Composable
fun SplashScreen(
    onAuthenticated: () -> Unit,
    onNavigateToAdminDashboard: () -> Unit,
    onNotAuthenticated: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    val destination by viewModel.destination.collectAsStateWithLifecycle()

    // Keyed on destination, the effect restarts only when the value changes, so a recomposition
    // alone never repeats a navigation call.
    LaunchedEffect(destination) {
        when (destination) {
            SplashViewModel.Destination.Login -> onNotAuthenticated()
            SplashViewModel.Destination.Home -> onAuthenticated()
            SplashViewModel.Destination.Admin -> onNavigateToAdminDashboard()
            null -> {}
        }
    }

    Stay229GradientBackground {
        Stay229Logo(Modifier.fillMaxWidth().padding(top = 160.dp), large = true)
        LoadingState()
    }
}
