/*
 * Renders the owner's profile tab from the single state flow of ProfileViewModel. While the first
 * load runs it shows only a loader; otherwise it shows a scrolling column with the identity card,
 * a contact card, optional statistics, the legal links and sign-out. The contact card's phone line
 * switches between read-only text and an edit field. Phone edits go through four handler objects
 * built from the view model, so the screen keeps no editing state of its own: edit mode, the draft
 * number and the save result all come back through state. Sign-out hands the navigation callback
 * to the view model instead of navigating directly.
 */
package com.fentaren.provider.feature.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.StatCard
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.feature.dashboard.MaranTopBar

/**
 * Onglet « Profil » : identité, coordonnées et statistiques du propriétaire, modification du
 * téléphone, pages légales et déconnexion.
 */
@Composable
fun ProfileScreen(
    onSignOut: () -> Unit,
    onNavigateToPrivacy: () -> Unit,
    onNavigateToTerms: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below started, so state stops updating the tab
    // while it is not visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One handler object per view model, so the callbacks keep their identity across
    // recompositions.
    val onStartEditing = remember(viewModel) { StartEditingTelephoneHandler(viewModel) }
    val onCancelEditing = remember(viewModel) { CancelEditingTelephoneHandler(viewModel) }
    val onTelephoneChange = remember(viewModel) { TelephoneChangeHandler(viewModel) }
    val onSave = remember(viewModel) { SaveTelephoneHandler(viewModel) }
    // Copied into a local val so the when below can smart-cast it to UiState.Error and read its
    // message; a delegated property cannot be smart-cast.
    val saveState = state.saveState

    Scaffold(topBar = { MaranTopBar("Mon profil", showBack = false) }) { padding ->
        if (state.loadState == UiState.Loading) {
            // The loader replaces everything, sign-out included, for as long as loadState is
            // Loading; any other state, Error included, renders the column.
            Box(Modifier.fillMaxSize().padding(padding)) { LoadingState() }
        } else Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Top gap only; spacedBy separates children but adds nothing before the first one.
            Spacer(Modifier.height(4.dp))
            // A failed load still leaves the legal links and sign-out below usable.
            (state.loadState as? UiState.Error)?.let { Text(it.message, color = Stay229Colors.danger) }

            // When provider is null both cards are skipped, phone editor included, while the
            // statistics, legal links and sign-out still render.
            state.provider?.let { p ->
                ProfileCard {
                    Text(p.displayName, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold,
                        color = Stay229Colors.textPrimary)
                    // The company line appears only when entreprise is non-null and not blank, so
                    // an empty or whitespace-only value never draws a blank row.
                    p.entreprise?.takeIf { it.isNotBlank() }?.let { Text(it, color = Stay229Colors.primary) }
                }
                ProfileCard {
                    FieldLabel("Email")
                    // The email comes from state rather than from the provider object, and a blank
                    // value shows as a dash.
                    Text(state.email.ifBlank { "—" }, color = Stay229Colors.textPrimary)
                    Spacer(Modifier.height(8.dp))
                    FieldLabel("Téléphone")
                    // The field is bound to state.telephone, so each keystroke goes through the
                    // view model via onTelephoneChange before it is drawn again.
                    if (state.isEditingTelephone) {
                        Stay229TextField(
                            value = state.telephone,
                            onValueChange = onTelephoneChange,
                            placeholder = "Numéro de téléphone",
                            keyboardType = KeyboardType.Phone,
                            capitalization = KeyboardCapitalization.None,
                        )
                        Spacer(Modifier.height(8.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The spinner and the disabled Annuler button both depend on saveState
                            // being Loading, so an edit cannot be cancelled while a save is in
                            // flight.
                            PrimaryButton("Enregistrer", onClick = onSave, modifier = Modifier.weight(1f),
                                isLoading = saveState == UiState.Loading)
                            OutlinedButton(onClick = onCancelEditing, enabled = saveState != UiState.Loading) {
                                Text("Annuler")
                            }
                        }
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Read-only mode shows the same state.telephone the editor writes to,
                            // with a placeholder when it is blank.
                            Text(state.telephone.ifBlank { "Non renseigné" }, Modifier.weight(1f),
                                color = Stay229Colors.textPrimary)
                            TextButton(onClick = onStartEditing) { Text("Modifier") }
                        }
                    }
                    // The save result shows under the field: the error while editing, the
                    // confirmation once edit mode has closed.
                    when (saveState) {
                        is UiState.Error -> Text(saveState.message, color = Stay229Colors.danger,
                            style = MaterialTheme.typography.bodySmall)
                        is UiState.Success -> Text("Téléphone enregistré.", color = Stay229Colors.primary,
                            style = MaterialTheme.typography.bodySmall)
                        else -> {}
                    }
                }
            }

            // The heading and cards render only once stats is non-null; weight(1f) gives the three
            // cards equal shares of the row.
            state.stats?.let { st ->
                FieldLabel("Statistiques")
                // The labels differ from the bottom bar's tab names, so a tab's text stays unique on
                // screen.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    StatCard("📋", "Logements", st.totalListings, Stay229Colors.primary, Modifier.weight(1f))
                    StatCard("✅", "Actifs", st.activeListings, Stay229Colors.primary, Modifier.weight(1f))
                    StatCard("🛎️", "Réservations reçues", st.totalReservations, Stay229Colors.secondary, Modifier.weight(1f))
                }
            }

            // Both legal pages open through the caller's callbacks; the screen holds no route of
            // its own.
            TextButton(onClick = onNavigateToPrivacy) { Text("Politique de confidentialité") }
            TextButton(onClick = onNavigateToTerms) { Text("Conditions d'utilisation") }
            // The navigation callback runs only once the sign-out has succeeded.
            OutlinedButton(
                onClick = { viewModel.signOut(onSignOut) },
                modifier = Modifier.fillMaxWidth(),
                border = BorderStroke(1.dp, Stay229Colors.dangerAlpha55),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Stay229Colors.danger),
            ) { Text("Se déconnecter") }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Card frame: the clip and the border use the same 12 dp rounded shape so the fill and outline
 * line up, and the padding comes last so content sits inside the border.
 */
@Composable
private fun ProfileCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp)).padding(14.dp),
        content = content
    )
}

/**
 * Small secondary-coloured caption placed above a value, also used as the statistics heading.
 */
@Composable
private fun FieldLabel(text: String) {
    Text(text, style = MaterialTheme.typography.labelMedium, color = Stay229Colors.textSecondary)
}
