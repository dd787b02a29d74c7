/*
 * Draws the sign-in form over the gradient background: logo, title, email and password fields, an
 * error line, the sign-in button and two links. Field edits and the sign-in tap go to
 * LoginViewModel, whose state supplies every value shown. onLoginSuccess is handed to signIn and
 * runs only once the repository reports success. The two text buttons navigate straight through
 * the caller's callbacks without touching the view model.
 */
package com.fentaren.provider.feature.auth.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.Stay229GradientBackground
import com.fentaren.provider.core.ui.components.Stay229Logo
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // The email may already hold the saved address when the first frame is drawn.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The form is centred while it fits and scrolls above the keyboard when it does not.
    Stay229GradientBackground { Column(
        Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Stay229Logo(large = true)
        Text("Connexion", style = MaterialTheme.typography.headlineMedium, color = Stay229Colors.textPrimary)
        // Email keyboard with no auto-capitalisation, so addresses are not altered as they are
        // typed.
        Stay229TextField(
            value = state.email,
            onValueChange = viewModel::onEmailChange,
            placeholder = "Email",
            keyboardType = KeyboardType.Email,
            capitalization = KeyboardCapitalization.None,
        )
        Stay229TextField(
            value = state.password,
            onValueChange = viewModel::onPasswordChange,
            placeholder = "Mot de passe",
            keyboardType = KeyboardType.Password,
            capitalization = KeyboardCapitalization.None,
            secure = true,
        )
        // Shows either the blank-field message or the repository failure; the view model clears it
        // on the next edit.
        state.error?.let { Text(it, color = Stay229Colors.danger, style = MaterialTheme.typography.bodySmall) }
        // The callback is passed through, not called here, so navigation waits for the view
        // model's success branch.
        PrimaryButton(
            label = "Se connecter",
            onClick = { viewModel.signIn(onLoginSuccess) },
            modifier = Modifier.fillMaxWidth(),
            isLoading = state.isLoading,
        )
        // Navigates directly; the typed email is not passed to the recovery screen.
        TextButton(onClick = onNavigateToForgotPassword) { Text("Mot de passe oublié ?") }
        TextButton(onClick = onNavigateToRegister) { Text("Créer un compte") }
    } }
}
