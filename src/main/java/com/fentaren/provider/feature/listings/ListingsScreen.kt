/*
 * Shows the provider's listings from ListingsViewModel and sends user actions either back to it or
 * to the navigation callbacks. The screen collects three flows: the list state, the
 * pull-to-refresh flag and a one-shot delete message that is shown in a snackbar and then cleared.
 * Each row opens the editor, flips availability through toggleDisponible, or stores the listing in
 * toDelete, which opens a confirmation dialog whose confirm button calls delete. StatutChip turns
 * the moderation statut into a coloured label.
 */
package com.fentaren.provider.feature.listings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.ErrorState
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.ScrollableCentered
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Apartment
import com.fentaren.provider.feature.dashboard.MaranTopBar
import kotlinx.coroutines.launch

/**
 * Onglet « Mes annonces » : les annonces du prestataire, avec disponibilité, modification et
 * suppression (après confirmation).
 */
@Composable
fun ListingsScreen(
    onNavigateToCreate: () -> Unit,
    onNavigateToEdit: (id: String) -> Unit,
    viewModel: ListingsViewModel = hiltViewModel(),
) {
    // Loading, Error, Empty and Success of this state each pick one branch of the when below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    // Holds the message from the last delete, or null once the screen has shown and cleared it.
    val deleteResult by viewModel.deleteResult.collectAsStateWithLifecycle()
    // Reloads when the screen comes back into view (after the editor);
    // the first resume is left to the view model's own first load.
    var shown by rememberSaveable { mutableStateOf(false) }
    // Because shown is saveable, a resume after a configuration change finds it true and
    // refreshes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { if (shown) viewModel.refresh() else shown = true }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // The listing waiting for a delete confirmation; null keeps the dialog closed.
    var toDelete by remember { mutableStateOf<Apartment?>(null) }

    // Cleared at once so the same error can show again; the snackbar runs in the screen scope
    // because clearing restarts this effect and would cancel it here.
    LaunchedEffect(deleteResult) {
        // A null result means there is nothing to show, which is also the state right after
        // clearing, so the restarted effect stops here.
        val msg = deleteResult ?: return@LaunchedEffect
        viewModel.clearDeleteResult()
        scope.launch { snackbarHostState.showSnackbar(msg) }
    }

    Scaffold(
        topBar = { MaranTopBar("Mes annonces", showBack = false) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = onNavigateToCreate,
                containerColor = Stay229Colors.primary, contentColor = Stay229Colors.background
            ) { Icon(Icons.Default.Add, contentDescription = "Ajouter une annonce") }
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing, onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // Pull-to-refresh wraps every branch, so a refresh can start from the error and empty
            // states as well as from the list; Retry calls load while the pull calls refresh.
            when (val s = state) {
                UiState.Loading -> LoadingState()
                is UiState.Error -> ScrollableCentered { ErrorState(s.message, onRetry = viewModel::load) }
                UiState.Empty -> ScrollableCentered {
                    Text("Aucune annonce pour le moment.", color = Stay229Colors.textSecondary)
                }
                // Bottom padding keeps the last row clear of the floating button.
                is UiState.Success -> LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 88.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are keyed by listing id, so a row keeps its identity when the list is
                    // reloaded or reordered. Toggling passes the id and the availability currently
                    // shown.
                    items(s.data, key = { it.id }) { a ->
                        ListingRow(
                            a,
                            onEdit = { onNavigateToEdit(a.id) },
                            onToggle = { viewModel.toggleDisponible(a.id, a.disponible) },
                            onDelete = { toDelete = a }
                        )
                    }
                }
                else -> {}
            }
        }
    }

    // The dialog exists only while toDelete holds a listing. Both buttons and an outside dismissal
    // set it back to null, and only the confirm button calls delete. It clears toDelete first, so
    // the dialog closes at once whatever the result.
    toDelete?.let { a ->
        AlertDialog(
            onDismissRequest = { toDelete = null },
            title = { Text("Supprimer l'annonce ?") },
            text = { Text("« ${a.name ?: a.displayType} » sera supprimée définitivement.") },
            confirmButton = {
                TextButton(onClick = { toDelete = null; viewModel.delete(a.id) }) {
                    Text("Supprimer", color = Stay229Colors.danger)
                }
            },
            dismissButton = { TextButton(onClick = { toDelete = null }) { Text("Annuler") } },
        )
    }
}

/**
 * Draws one listing card: the whole card and the pencil both open the editor, the trash icon asks
 * for deletion, and the availability row flips the switch.
 */
@Composable
private fun ListingRow(a: Apartment, onEdit: () -> Unit, onToggle: () -> Unit, onDelete: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
            .clickable(onClick = onEdit).padding(start = 14.dp, top = 14.dp, end = 4.dp, bottom = 4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null or blank name falls back to the display type. The title takes only the width
            // left by weight and ends in an ellipsis on one line, so the status chip stays in
            // view.
            Text(a.name?.takeIf { it.isNotBlank() } ?: a.displayType, Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold,
                color = Stay229Colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            StatutChip(a.statut)
        }
        // A blank quarter or city is left out rather than shown as a dangling separator.
        Text(listOf(a.displayType, a.quartier, a.ville).filter { it.isNotBlank() }.joinToString(" · "),
            style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
        // The price is shown without decimals, and thousands are grouped with the separator of the
        // device's default locale: a prix of 25000.0 gives 25,000 under an English locale,
        // followed by XOF and the unit label.
        Text("${"%,.0f".format(a.prix)} XOF ${a.priceUnitLabel}", style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold, color = Stay229Colors.primary)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label and the switch form one toggleable node, so tapping either flips it.
            Row(
                Modifier.weight(1f).toggleable(value = a.disponible, role = Role.Switch, onValueChange = { onToggle() }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With onCheckedChange set to null, the switch only displays the value, and the
                // toggleable row around it handles the click.
                Switch(checked = a.disponible, onCheckedChange = null,
                    colors = SwitchDefaults.colors(checkedTrackColor = Stay229Colors.primary))
                Text("Disponible", style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
            }
            // Does the same as tapping the card.
            IconButton(onClick = onEdit) {
                Icon(Icons.Default.Edit, contentDescription = "Modifier l'annonce", tint = Stay229Colors.textSecondary)
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = "Supprimer l'annonce", tint = Stay229Colors.danger)
            }
        }
    }
}

// Only the three known moderation values get a chip; a null or unknown statut shows none.
@Composable
private fun StatutChip(statut: String?) {
    // Destructuring the pair picks the label and the colour in one step; the else branch returns
    // before anything is drawn.
    val (label, color) = when (statut) {
        "en_attente" -> "En attente" to Stay229Colors.secondary
        "approuve" -> "Approuvée" to Stay229Colors.primary
        "rejete" -> "Rejetée" to Stay229Colors.danger
        else -> return
    }
    // The outer padding spaces the chip from the title. The clip and a 13% tint of the same colour
    // then form the pill, and the inner padding sits inside it.
    Text(label, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold,
        color = color, modifier = Modifier.padding(horizontal = 8.dp).clip(RoundedCornerShape(20.dp))
            .background(color.copy(alpha = 0.13f)).padding(horizontal = 10.dp, vertical = 4.dp))
}
