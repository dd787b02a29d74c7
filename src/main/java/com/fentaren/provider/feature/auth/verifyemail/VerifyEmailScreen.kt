/*
 * Draws the email-confirmation step: one code field, a verify button and a resend button gated by
 * a countdown. Values come from VerifyEmailViewModel's state, and taps go to its verify and resend
 * methods. When the view model sets done, the screen calls onVerified. The layout matches the
 * password-reset screen, but it uses errorMessage and has no separate info line.
 */
package com.fentaren.provider.feature.auth.verifyemail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.feature.dashboard.MaranTopBar

@Composable
fun VerifyEmailScreen(
    onVerified: () -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: VerifyEmailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on done, so it reruns only when the flag changes, and the check skips the run where it
    // is still false.
    LaunchedEffect(state.done) { if (state.done) onVerified() }

    Scaffold(
        topBar = { MaranTopBar("Confirmation de l'email", showBack = true, onBack = onNavigateBack) },
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).imePadding()
                .verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The address shown is whatever email the view model's state holds.
            Text("Entrez le code à 6 chiffres envoyé à ${state.email}.", color = Stay229Colors.textSecondary)
            // The number keyboard offers only digits. Length and content checks are left to
            // onOtpChange and verify.
            Stay229TextField(
                value = state.otp,
                onValueChange = viewModel::onOtpChange,
                placeholder = "Code à 6 chiffres",
                keyboardType = KeyboardType.NumberPassword,
            )
            // Only failures get a line here; success is signalled through done and navigation.
            state.errorMessage?.let { Text(it, color = Stay229Colors.danger, style = MaterialTheme.typography.bodySmall) }
            // isLoading only drives the button's loading look; the tap always reaches verify.
            PrimaryButton(
                label = "Vérifier",
                onClick = viewModel::verify,
                modifier = Modifier.fillMaxWidth(),
                isLoading = state.isLoading,
            )
            // The countdown is shown in the label; the view model also ignores taps before zero.
            TextButton(
                onClick = viewModel::resend,
                enabled = state.resendSecondsLeft == 0 && !state.resendLoading,
            ) {
                // With resendSecondsLeft at 5 the label reads "Renvoyer le code (5 s)"; at 0 it
                // drops the count.
                Text(
                    if (state.resendSecondsLeft > 0) "Renvoyer le code (${state.resendSecondsLeft} s)"
                    else "Renvoyer le code"
                )
            }
        }
    }
}
