/*
 * Builds the admin dashboard from three independent UiState flows of AdminDashboardViewModel, plus
 * a one-shot toast shown as a snackbar. Each section runs its state through Section, so loading,
 * error with retry, empty text and content look the same everywhere. Approve, reject and the
 * retries call the view model. Opening a support thread and finishing sign-out are handed to the
 * caller. Everything sits in one plain scrolling Column, not a lazy list, so every pending and
 * support row is composed at once.
 */
package com.fentaren.provider.feature.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.ErrorState
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.StatCard
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.feature.messaging.formatConversationTime
import kotlinx.coroutines.launch

/**
 * Stats, pending listings and support threads sit in one scrolling column. Each section follows
 * its own UiState and retries on its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminDashboardScreen(
    onNavigateToSupport: (id: String, userName: String) -> Unit,
    onSignOut: () -> Unit,
    viewModel: AdminDashboardViewModel = hiltViewModel()
) {
    // No initial value is passed, so these are StateFlows. Collection pauses while the screen is
    // below STARTED and resumes with the latest value.
    val approvals by viewModel.approvalsState.collectAsStateWithLifecycle()
    val stats by viewModel.globalStatsState.collectAsStateWithLifecycle()
    val support by viewModel.supportState.collectAsStateWithLifecycle()
    val toast by viewModel.toast.collectAsStateWithLifecycle()
    // Remembered so queued snackbars survive recomposition. It is recreated, empty, if the screen
    // leaves composition.
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope lives as long as the screen's composition, so a snackbar started in it is not cut
    // short when the toast key changes.
    val scope = rememberCoroutineScope()
    // A second tap would sign out and navigate twice, so the button stays disabled once tapped.
    var signingOut by remember { mutableStateOf(false) }

    // The toast is cleared at once so the same message can come again; the snackbar runs in the
    // screen scope because clearing restarts this effect and would cancel it here.
    LaunchedEffect(toast) {
        // The effect also runs for the initial null and for the null that clearToast produces.
        // Both return here without showing anything.
        val msg = toast ?: return@LaunchedEffect
        viewModel.clearToast()
        scope.launch { snackbarHostState.showSnackbar(msg) }
    }

    // The sign-out button hands onSignOut to the view model, which decides when to call it.
    // signingOut is local state, so it starts false again if the screen is composed from scratch.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Administration") },
                actions = {
                    TextButton(
                        onClick = { signingOut = true; viewModel.signOut(onSignOut) },
                        enabled = !signingOut
                    ) { Text("Se déconnecter", color = Stay229Colors.danger) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding)
                .verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The stats section passes an empty text, so an Empty state draws a blank line instead
            // of a message.
            SectionTitle("Statistiques globales")
            // Each retry reloads only its own section; the other two states are left as they are.
            Section(stats, "", viewModel::loadGlobalStats) { StatsContent(it) }

            SectionTitle("Annonces en attente")
            // Rows are emitted with forEach and no keys. Approve and reject pass only the listing
            // id, and the rows change only when approvalsState does.
            Section(approvals, "Aucune annonce en attente.", viewModel::loadApprovals) { list ->
                list.forEach { a ->
                    PendingRow(a, onApprove = { viewModel.approveApartment(a.id) },
                        onReject = { viewModel.rejectApartment(a.id) })
                }
            }

            SectionTitle("Support")
            // A tapped row passes its conversation id and its displayed name up to the caller's
            // navigation callback.
            Section(support, "Aucune conversation de support.", viewModel::loadSupportConversations) { list ->
                list.forEach { c -> SupportRow(c) { onNavigateToSupport(c.id, c.userName) } }
            }
            // Keeps the last row off the bottom edge when the column is scrolled to the end.
            Spacer(Modifier.height(24.dp))
        }
    }
}

// Idle draws nothing; Empty shows emptyText.
@Composable
private fun <T> Section(
    state: UiState<T>,
    emptyText: String,
    onRetry: () -> Unit,
    content: @Composable (T) -> Unit
) {
    when (state) {
        // LoadingState asks for full size, but the height is unbounded in this scrolling column.
        // The spinner therefore spans the width and keeps its own height.
        UiState.Loading -> LoadingState()
        is UiState.Error -> ErrorState(state.message, onRetry = onRetry)
        UiState.Empty -> Text(emptyText, color = Stay229Colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        is UiState.Success -> content(state.data)
        UiState.Idle -> {}
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Top padding adds 12dp above each title, on top of the column's 10dp spacing, to set the
    // sections apart.
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        color = Stay229Colors.textPrimary, modifier = Modifier.padding(top = 12.dp))
}

@Composable
private fun StatsContent(s: GlobalStats) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // weight(1f) shares each row evenly. Three cards split the first row and two split the
            // second, so each second-row card gets about half the width instead of a third, minus
            // spacing.
            StatCard("👤", "Prestataires", s.totalProviders, Stay229Colors.primary, Modifier.weight(1f))
            StatCard("📋", "Annonces", s.totalListings, Stay229Colors.primary, Modifier.weight(1f))
            StatCard("✅", "Actives", s.activeListings, Stay229Colors.primary, Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            StatCard("⏳", "En attente", s.pendingListings, Stay229Colors.secondary, Modifier.weight(1f))
            StatCard("🛎️", "Réservations", s.totalReservations, Stay229Colors.textSecondary, Modifier.weight(1f))
        }
        // "%,d" groups digits with the device locale's separator, as on the provider dashboard.
        Text("💰 Revenus : ${"%,d".format(s.totalRevenu)} FCFA",
            style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = Stay229Colors.primary)
    }
}

@Composable
private fun PendingRow(a: PendingApartment, onApprove: () -> Unit, onReject: () -> Unit) {
    // clip comes before background so the fill follows the 12dp corners. The border draws the same
    // shape on top.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(a.displayTitle, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold,
            color = Stay229Colors.textPrimary)
        // A blank city or quarter is left out rather than shown as a dangling separator.
        Text(listOf(a.ville, a.quartier).filter { it.isNotBlank() }.joinToString(" · "),
            style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
        Text(a.providerName, style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
        Row(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Both buttons weigh 1f. The outlined one copies PrimaryButton's 52dp height and 12dp
            // corners so the pair lines up.
            PrimaryButton("Approuver", onClick = onApprove, modifier = Modifier.weight(1f))
            OutlinedButton(
                onClick = onReject, modifier = Modifier.weight(1f).height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Stay229Colors.danger)
            ) { Text("Rejeter", fontWeight = FontWeight.Bold) }
        }
    }
}

@Composable
private fun SupportRow(c: AdminSupportConversation, onClick: () -> Unit) {
    // clickable sits after clip and before padding. The ripple therefore stays inside the rounded
    // card, and the padding area is also tappable.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text everything the time label leaves, so a long name or preview
        // cannot push the time off the row.
        Column(Modifier.weight(1f)) {
            Text(c.userName, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold,
                color = Stay229Colors.textPrimary)
            // A conversation with no last message shows a placeholder. A long preview is cut to
            // one line with an ellipsis.
            Text(c.lastMessage ?: "Aucun message", style = MaterialTheme.typography.bodySmall,
                color = Stay229Colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Text(formatConversationTime(c.lastMessageAt), style = MaterialTheme.typography.labelSmall,
            color = Stay229Colors.textMuted, modifier = Modifier.padding(start = 8.dp))
    }
}
