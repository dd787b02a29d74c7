/*
 * Renders a provider registration form that keeps no form state of its own. Every field reads its
 * value from the view model's collected state and writes edits back through the matching
 * view-model handler, which then emits the new state that recomposes the field. The buttons only
 * forward events. Back and the two legal links call caller-supplied navigation callbacks.
 * Submission hands both outcome callbacks to the view model's submit, so which outcome runs is
 * decided there and not in this screen.
 */
package com.fentaren.provider.feature.auth.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.Stay229TextField

/**
 * The opt-in is required because TopAppBar is an experimental Material 3 API. The view model
 * defaults to a Hilt-provided instance scoped to the current navigation owner, so callers such as
 * previews or tests can pass their own instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterScreen(
    onRegisterSuccess: () -> Unit,
    onNeedsConfirmation: (email: String) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToPrivacy: () -> Unit,
    onNavigateToTerms: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel(),
) {
    // Delegating with by makes every read of ui go through the State, so a new emission recomposes
    // the fields below. Collection pauses while the lifecycle is below STARTED.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Créer un compte") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Retour")
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(4.dp))

            // Each field is fully controlled. If a handler drops or alters input, the field shows
            // what the view model keeps, not what was typed.
            Stay229TextField(
                value = ui.prenom,
                onValueChange = viewModel::onPrenomChange,
                placeholder = "Prénom",
                modifier = Modifier.fillMaxWidth(),
            )
            Stay229TextField(
                value = ui.nom,
                onValueChange = viewModel::onNomChange,
                placeholder = "Nom",
                modifier = Modifier.fillMaxWidth(),
            )
            Stay229TextField(
                value = ui.telephone,
                onValueChange = viewModel::onTelephoneChange,
                placeholder = "Téléphone",
                keyboardType = KeyboardType.Phone,
                modifier = Modifier.fillMaxWidth(),
            )
            // The screen sends an empty WhatsApp value as-is. Any fallback to the phone number
            // promised by the placeholder must happen outside this composable.
            Stay229TextField(
                value = ui.whatsapp,
                onValueChange = viewModel::onWhatsappChange,
                placeholder = "WhatsApp (laissez vide = même que téléphone)",
                keyboardType = KeyboardType.Phone,
                modifier = Modifier.fillMaxWidth(),
            )
            Stay229TextField(
                value = ui.entreprise,
                onValueChange = viewModel::onEntrepriseChange,
                placeholder = "Nom de l'entreprise (optionnel)",
                modifier = Modifier.fillMaxWidth(),
            )
            Stay229TextField(
                value = ui.email,
                onValueChange = viewModel::onEmailChange,
                placeholder = "Email",
                keyboardType = KeyboardType.Email,
                modifier = Modifier.fillMaxWidth(),
            )
            // The secure flag and the password keyboard type go to the shared text field. How it
            // masks or offers input is defined there.
            Stay229TextField(
                value = ui.password,
                onValueChange = viewModel::onPasswordChange,
                placeholder = "Mot de passe (min. 8 caractères)",
                keyboardType = KeyboardType.Password,
                secure = true,
                modifier = Modifier.fillMaxWidth(),
            )

            // Only the checkbox writes consent. Tapping either legal link navigates away and
            // leaves consentAccepted unchanged.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = ui.consentAccepted,
                    onCheckedChange = viewModel::onConsentChange,
                )
                Column(modifier = Modifier.padding(start = 4.dp)) {
                    Row(verticalAlignment = Alignment.Top) {
                        TextButton(
                            onClick = onNavigateToPrivacy,
                            modifier = Modifier.padding(0.dp),
                        ) { Text("Politique de confidentialité") }
                        // The surrounding row aligns to Top, so this connector text overrides its
                        // own alignment to sit level with the two button labels.
                        Text(
                            text = " et ",
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.align(Alignment.CenterVertically),
                        )
                        TextButton(
                            onClick = onNavigateToTerms,
                            modifier = Modifier.padding(0.dp),
                        ) { Text("Conditions d'utilisation") }
                    }
                }
            }

            // The error line appears only while the state holds a non-null message. It sits
            // directly above the submit button, so it is visible next to the action that produced
            // it.
            ui.error?.let { error ->
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The lambda captures the current callbacks on each recomposition, and submit receives
            // both. The loading flag is only forwarded, and its effect on the button is decided by
            // PrimaryButton.
            PrimaryButton(
                label = "Créer mon compte",
                onClick = { viewModel.submit(onRegisterSuccess, onNeedsConfirmation) },
                isLoading = ui.isLoading,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(24.dp))
            // An empty spacer with imePadding takes a height equal to the keyboard inset and zero
            // when the keyboard is hidden. Inside the scrolling column, this lets the last fields
            // and the button scroll above an open keyboard.
            Spacer(Modifier.imePadding())
        }
    }
}
