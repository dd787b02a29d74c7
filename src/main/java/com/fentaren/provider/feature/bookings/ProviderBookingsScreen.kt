/*
 * Lists the provider's bookings with pull-to-refresh, confirm and cancel buttons on pending rows,
 * and a tap on a row to open its detail. ProviderBookingsViewModel supplies three flows: the list
 * as a UiState, the refresh flag for the pull indicator, and a one-shot action result. The screen
 * shows that result as a snackbar and then clears it. The lower part holds pieces reused by the
 * detail screen: the cancel button, the status chip and the text formatters for listing, guest,
 * dates, stay and amount.
 */
package com.fentaren.provider.feature.bookings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.ErrorState
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.ScrollableCentered
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus
import com.fentaren.provider.feature.dashboard.MaranTopBar
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate

/**
 * Onglet « Réservations » : les réservations reçues, à confirmer ou annuler tant qu'elles sont
 * en attente. Un appui ouvre le détail.
 */
@Composable
fun ProviderBookingsScreen(
    onNavigateToBooking: (id: String) -> Unit,
    viewModel: ProviderBookingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Only drives the pull indicator. The list underneath keeps its current content while a
    // refresh runs.
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val actionResult by viewModel.actionResult.collectAsStateWithLifecycle()
    // Reloads when the screen comes back into view (after a booking detail);
    // the first resume is left to the view model's own first load.
    var shown by rememberSaveable { mutableStateOf(false) }
    // Because shown is saved, the resume that follows an activity recreation counts as a return
    // and triggers a refresh.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { if (shown) viewModel.refresh() else shown = true }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Cleared at once so the same error can show again; the snackbar runs in the screen scope
    // because clearing restarts this effect and would cancel it here.
    LaunchedEffect(actionResult) {
        // A null result means there is nothing to show.
        val msg = actionResult ?: return@LaunchedEffect
        viewModel.clearActionResult()
        // Each result launches its own call; SnackbarHostState shows snackbars one after another,
        // so quick successive results queue instead of replacing each other.
        scope.launch { snackbarHostState.showSnackbar(msg) }
    }

    Scaffold(
        topBar = { MaranTopBar("Réservations", showBack = false) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing, onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            when (val s = state) {
                // The loading state replaces the list entirely, unlike a refresh, which keeps the
                // rows visible.
                UiState.Loading -> LoadingState()
                is UiState.Error -> ScrollableCentered { ErrorState(s.message, onRetry = viewModel::load) }
                UiState.Empty -> ScrollableCentered {
                    Text("Aucune réservation pour le moment.", color = Stay229Colors.textSecondary)
                }
                is UiState.Success -> LazyColumn(
                    Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keys tie each row to its booking id across reloads. The ids must be unique
                    // in the list, since LazyColumn rejects duplicate keys.
                    items(s.data, key = { it.id }) { b ->
                        BookingRow(
                            b,
                            onClick = { onNavigateToBooking(b.id) },
                            onConfirm = { viewModel.confirm(b.id) },
                            onCancel = { viewModel.cancel(b.id) }
                        )
                    }
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun BookingRow(b: Booking, onClick: () -> Unit, onConfirm: () -> Unit, onCancel: () -> Unit) {
    // clickable comes after clip so the ripple follows the rounded corners, and before padding so
    // the whole card, padding included, opens the detail.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Limited to one line with an ellipsis, so a long name cannot push the status chip off
            // the row.
            Text(listingName(b), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold, color = Stay229Colors.textPrimary,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            StatusChip(b.status)
        }
        // Falls back to "Locataire" when the guest has no name.
        Text(guestName(b), style = MaterialTheme.typography.bodyMedium, color = Stay229Colors.textPrimary)
        Text(formatStay(b), style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
        Text(formatAmount(b.totalPrice, b.currency), style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold, color = Stay229Colors.primary)
        // Only pending rows get action buttons. The buttons handle their own taps, so pressing one
        // does not also open the detail.
        if (b.status == BookingStatus.PENDING) {
            Row(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                PrimaryButton("Confirmer", onClick = onConfirm, modifier = Modifier.weight(1f))
                CancelButton(onCancel, Modifier.weight(1f))
            }
        }
    }
}

/** Bouton « Annuler » contouré en rouge, à côté de « Confirmer ». */
@Composable
internal fun CancelButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The fixed 52 dp height matches the receipt button on the detail screen.
    OutlinedButton(
        onClick = onClick, modifier = modifier.height(52.dp), shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = Stay229Colors.danger)
    ) { Text("Annuler", fontWeight = FontWeight.Bold) }
}

/** Pastille du statut ; le fond reprend la couleur du statut à 13 %. */
@Composable
internal fun StatusChip(status: BookingStatus) {
    // The when has no else, so a new BookingStatus value will not compile until it is given a
    // colour.
    val color: Color = when (status) {
        BookingStatus.PENDING -> Stay229Colors.secondary
        BookingStatus.CONFIRMED -> Stay229Colors.primary
        BookingStatus.CANCELLED -> Stay229Colors.danger
        BookingStatus.COMPLETED -> Stay229Colors.textSecondary
    }
    // The start padding sits outside the clip and background, leaving an uncoloured gap after the
    // title; the inner padding sits inside the tinted pill.
    Text(status.displayLabel, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold,
        color = color, modifier = Modifier.padding(start = 8.dp).clip(RoundedCornerShape(20.dp))
            .background(color.copy(alpha = 0.13f)).padding(horizontal = 10.dp, vertical = 4.dp))
}

/**
 * A null or blank listing name shows "Logement".
 */
internal fun listingName(b: Booking): String =
    b.apartmentSnapshot?.name?.takeIf { it.isNotBlank() } ?: "Logement"

// trim drops the joining space when only one name is present; both missing gives "Locataire".
internal fun guestName(b: Booking): String =
    "${b.guestSnapshot?.prenom.orEmpty()} ${b.guestSnapshot?.nom.orEmpty()}".trim().ifBlank { "Locataire" }

/**
 * Day without a leading zero, abbreviated French month name, four-digit year; shared by every date
 * on both booking screens.
 */
private val dateFormat = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.FRENCH)

/**
 * Converts the kotlinx-datetime date to java.time so the formatter above can be applied.
 */
internal fun formatDate(d: LocalDate): String = d.toJavaLocalDate().format(dateFormat)

/**
 * Check-in and check-out are joined by an arrow. The dates are displayed as given, without
 * checking their order.
 */
internal fun formatStay(b: Booking): String = "${formatDate(b.checkIn)} → ${formatDate(b.checkOut)}"

// Grouped with the device locale's separator and no decimals, as on the PDF receipt.
internal fun formatAmount(amount: Double, currency: String): String = "%,.0f %s".format(amount, currency)
