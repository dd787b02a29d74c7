/*
 * Asks for the account email and starts the reset by calling ForgotPasswordViewModel.sendCode with
 * onNavigateToReset. The view model therefore decides when, and with which email, the reset screen
 * opens. The screen only draws the view model's email, error and loading flag. The back arrow
 * returns to login.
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
import androidx.compose.runtime.Composable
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
fun ForgotPasswordScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToReset: (email: String) -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Inside, imePadding comes before verticalScroll, so the keyboard shrinks the scroll viewport
    // and the button can still be scrolled into view.
    Scaffold(
        topBar = { MaranTopBar("Mot de passe oublié", showBack = true, onBack = onNavigateToLogin) },
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).imePadding()
                .verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                "Entrez l'email de votre compte : vous recevrez un code à 6 chiffres pour choisir un nouveau mot de passe.",
                color = Stay229Colors.textSecondary,
            )
            // Email keyboard with no automatic capital, so an address does not start with an
            // upper-case letter.
            Stay229TextField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                placeholder = "Email",
                keyboardType = KeyboardType.Email,
                capitalization = KeyboardCapitalization.None,
            )
            // A null error draws nothing; any message from the view model appears right under the
            // field.
            state.error?.let { Text(it, color = Stay229Colors.danger, style = MaterialTheme.typography.bodySmall) }
            // The button shows a spinner and ignores taps while state.isLoading is true, so
            // sendCode cannot be started twice from here.
            PrimaryButton(
                label = "Envoyer le code",
                onClick = { viewModel.sendCode(onNavigateToReset) },
                modifier = Modifier.fillMaxWidth(),
                isLoading = state.isLoading,
            )
        }
    }
}
