/*
 * Renders a provider dashboard from a UiState of DashboardStats supplied by DashboardViewModel,
 * switching between loading, error and content inside a pull-to-refresh container. The content is
 * one vertical scroll holding a greeting, an account-status banner, listing and reservation
 * counters, a revenue total and the latest reservations. A pull gesture calls refresh while the
 * error view's retry calls load, so the two actions stay separate in the view model. Beyond scroll
 * position the screen keeps no state of its own, and amounts and dates are formatted locally by
 * the helpers below.
 */
package com.fentaren.provider.feature.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.ErrorState
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.ScrollableCentered
import com.fentaren.provider.core.ui.components.StatCard
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DashboardScreen(viewModel: DashboardViewModel = hiltViewModel()) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    Scaffold(topBar = { MaranTopBar("Tableau de bord", showBack = false) }) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing, onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // Copying state into s lets the smart casts reach s.message and s.data; any UiState
            // other than the three handled leaves the box empty.
            when (val s = state) {
                UiState.Loading -> LoadingState()
                is UiState.Error -> ScrollableCentered { ErrorState(s.message, onRetry = viewModel::load) }
                is UiState.Success -> DashboardContent(s.data, Modifier.fillMaxSize())
                else -> {}
            }
        }
    }
}

@Composable
private fun DashboardContent(stats: DashboardStats, modifier: Modifier = Modifier) {
    // verticalScroll is applied before padding, so the horizontal 16dp inset sits inside the
    // scrolling area.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(4.dp))
        Text("Bonjour, ${stats.prenom} 👋", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)

        // Only the exact value "suspendu" gives the red banner; any other status, including an
        // unknown one, is shown as active.
        val isSuspended = stats.compteStatut == "suspendu"
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                .background(if (isSuspended) Stay229Colors.dangerSoft else Stay229Colors.primaryAlpha10)
                .border(1.dp, if (isSuspended) Stay229Colors.dangerAlpha44 else Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
                .padding(14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            Text(if (isSuspended) "⛔" else "✅", fontSize = 22.sp)
            Column {
                Text("Compte ${if (isSuspended) "suspendu" else "actif"}",
                    color = if (isSuspended) Stay229Colors.danger else Stay229Colors.primary,
                    fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                Text(
                    if (isSuspended) "Contactez Stay229 pour régulariser" else "Toutes vos annonces sont accessibles",
                    color = Stay229Colors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }

        SectionLabel("Annonces")
        // Each card gets weight 1f, so the four share the row width equally after the three 10dp
        // gaps.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            StatCard("📋", "Total", stats.totalListings, Stay229Colors.primary, Modifier.weight(1f))
            StatCard("✅", "Actives", stats.activeListings, Stay229Colors.primary, Modifier.weight(1f))
            StatCard("⏸️", "Désactivées", stats.inactiveListings, Stay229Colors.secondary, Modifier.weight(1f))
            StatCard("⏳", "En attente", stats.enAttenteListings, Stay229Colors.secondary, Modifier.weight(1f))
        }

        SectionLabel("Réservations")
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            StatCard("🛎️", "Total", stats.totalReservations, Stay229Colors.textSecondary, Modifier.weight(1f))
            // The zero-width Spacer still adds one 10dp gap from spacedBy, so the single card
            // fills the rest of the row.
            Spacer(Modifier.width(0.dp))
        }

        // The "%,d" pattern groups digits using the default locale's separator, for example
        // 1500000 becomes 1,500,000 under an English locale; revenus must be an integral type or
        // format throws at runtime.
        Text("💰 Revenus : ${"%,d".format(stats.revenus)} FCFA",
            style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = Stay229Colors.primary)

        // The section label is skipped when there are no reservations, so an empty list leaves no
        // orphan heading.
        if (stats.lastReservations.isNotEmpty()) {
            SectionLabel("Dernières réservations")
            stats.lastReservations.forEach { r -> ReservationRow(r) }
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun SectionLabel(text: String) {
    // Uppercasing uses the default locale, and the extra letter spacing sets these labels apart
    // from body text.
    Text(text.uppercase(), style = MaterialTheme.typography.labelSmall,
        color = Stay229Colors.textSecondary, modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        letterSpacing = 1.sp)
}

@Composable
private fun ReservationRow(r: DashboardReservation) {
    // Only "confirmee" and "annulee" are matched exactly; every other status, including unexpected
    // spellings, displays as pending in the secondary colour.
    val (label, color) = when (r.statut) {
        "confirmee" -> "Confirmée" to Stay229Colors.primary
        "annulee" -> "Annulée" to Stay229Colors.danger
        else -> "En attente" to Stay229Colors.secondary
    }
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the dates and amount take the remaining width, pushing the status chip to
        // the right edge.
        Column(Modifier.weight(1f)) {
            Text("${formatDate(r.dateDebut)} → ${formatDate(r.dateFin)}",
                style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
            Text("${"%,d".format(r.montant)} FCFA",
                style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold,
                color = Stay229Colors.textPrimary)
        }
        // The chip background reuses the status colour at 13% alpha, so chip and text always share
        // one hue.
        Text(label, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold,
            color = color, modifier = Modifier.clip(RoundedCornerShape(20.dp))
                .background(color.copy(alpha = 0.13f)).padding(horizontal = 10.dp, vertical = 4.dp))
    }
    // The gap is emitted after the row rather than inside it, adding 6dp on top of the parent's
    // 8dp spacing between reservation rows.
    Spacer(Modifier.height(6.dp))
}

// Turns "yyyy-MM-dd" into a short French date; falls back to the first 10 characters.
private fun formatDate(dateStr: String): String = runCatching {
    // The input is parsed with the default locale and the output uses French month abbreviations,
    // giving day and short month only, with no year; any parse exception is caught by runCatching,
    // and SimpleDateFormat's default lenient parsing also accepts text that only begins with the
    // date.
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .let { inp -> SimpleDateFormat("d MMM", Locale("fr"))
            .format(inp.parse(dateStr) ?: Date()) }
}.getOrElse { dateStr.take(10) }
