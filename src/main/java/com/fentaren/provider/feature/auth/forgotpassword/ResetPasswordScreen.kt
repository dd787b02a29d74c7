/*
 * Draws the reset-password step: a code field, a new password with its confirmation, a submit
 * button and a resend button gated by a countdown. Every value shown comes from
 * ResetPasswordViewModel's state, and every edit or tap goes back to one of its methods, so the
 * screen keeps no state of its own. When the view model sets isDone, the screen leaves through
 * onPasswordReset.
 */
package com.fentaren.provider.feature.auth.forgotpassword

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
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.feature.dashboard.MaranTopBar

@Composable
fun ResetPasswordScreen(
    onNavigateBack: () -> Unit,
    onPasswordReset: () -> Unit,
    viewModel: ResetPasswordViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below STARTED and resumes with the latest state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on isDone, so it reruns only when the flag changes, and the check skips the first run
    // where it is false.
    LaunchedEffect(state.isDone) { if (state.isDone) onPasswordReset() }

    Scaffold(
        topBar = { MaranTopBar("Réinitialisation", showBack = true, onBack = onNavigateBack) },
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).imePadding()
                .verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                "Entrez le code à 6 chiffres envoyé à ${state.email}, puis votre nouveau mot de passe.",
                color = Stay229Colors.textSecondary,
            )
            // The number keyboard offers only digits. Nothing here caps the length at six;
            // onCodeChange gets the raw text.
            Stay229TextField(
                value = state.code,
                onValueChange = viewModel::onCodeChange,
                placeholder = "Code à 6 chiffres",
                keyboardType = KeyboardType.NumberPassword,
            )
            // Capitalization None stops the keyboard from capitalising the first character of the
            // password.
            Stay229TextField(
                value = state.password,
                onValueChange = viewModel::onPasswordChange,
                placeholder = "Nouveau mot de passe (min. 8 caractères)",
                keyboardType = KeyboardType.Password,
                capitalization = KeyboardCapitalization.None,
                secure = true,
            )
            Stay229TextField(
                value = state.confirmPassword,
                onValueChange = viewModel::onConfirmChange,
                placeholder = "Confirmer le mot de passe",
                keyboardType = KeyboardType.Password,
                capitalization = KeyboardCapitalization.None,
                secure = true,
            )
            // message and error are separate fields drawn in different colours, so both can show
            // at once.
            state.message?.let { Text(it, color = Stay229Colors.primary, style = MaterialTheme.typography.bodySmall) }
            state.error?.let { Text(it, color = Stay229Colors.danger, style = MaterialTheme.typography.bodySmall) }
            // isSubmitting only drives the button's loading look; every tap the button passes on
            // reaches submit.
            PrimaryButton(
                label = "Valider",
                onClick = viewModel::submit,
                modifier = Modifier.fillMaxWidth(),
                isLoading = state.isSubmitting,
            )
            // The button is disabled while seconds remain or a resend is running; with
            // resendSecondsLeft at 12 it stays off and reads "Renvoyer le code (12 s)".
            TextButton(
                onClick = viewModel::resendCode,
                enabled = state.resendSecondsLeft == 0 && !state.resendLoading,
            ) {
                Text(
                    if (state.resendSecondsLeft > 0) "Renvoyer le code (${state.resendSecondsLeft} s)"
                    else "Renvoyer le code"
                )
            }
        }
    }
}
