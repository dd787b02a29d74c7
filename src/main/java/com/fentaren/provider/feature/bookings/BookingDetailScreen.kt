/*
 * Shows one booking: a title with a status chip, the stay details, confirm and cancel buttons
 * while it is pending, and a button that builds and shares a PDF receipt. The booking comes from
 * BookingDetailViewModel's UiState, and the provider profile from its provider flow. The receipt
 * path reads both, writes the file through ReceiptPdfGenerator on the IO dispatcher and then
 * shares it. The generating and receiptError flags live in this composable, so they are lost when
 * it leaves composition. StatusChip, CancelButton and the formatters are shared with the bookings
 * list screen.
 */
package com.fentaren.provider.feature.bookings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.ReceiptPdfGenerator
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.BillingMode
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus
import com.fentaren.provider.feature.dashboard.MaranTopBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Détail d'une réservation : séjour, locataire, montant, confirmation ou annulation tant qu'elle
 * est en attente, et reçu PDF à partager.
 */
@Composable
fun BookingDetailScreen(
    onNavigateBack: () -> Unit,
    viewModel: BookingDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read at the moment the receipt is built. If the profile is still null, the PDF gets a blank
    // name and no company.
    val provider by viewModel.provider.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Tied to the composition: leaving the screen cancels a receipt still being generated.
    val scope = rememberCoroutineScope()
    // Plain remember, so both flags reset if the activity is recreated.
    var generating by remember { mutableStateOf(false) }
    var receiptError by remember { mutableStateOf<String?>(null) }

    // The PDF is written on the IO dispatcher, then shared from the main thread. Any failure,
    // including a missing FileProvider or no app to open the PDF, shows one French message.
    fun shareReceipt(booking: Booking) {
        // Set before the coroutine starts, so the receipt button is disabled on the very next
        // frame and a second tap cannot start a parallel generation.
        generating = true
        // Cleared so a message from an earlier attempt does not remain during a new one.
        receiptError = null
        scope.launch {
            runCatching {
                // A blank name lets the generator fall back to its own label.
                val name = listOfNotNull(provider?.prenom, provider?.nom).joinToString(" ")
                // The name is joined from the non-null parts: a first name alone gives that single
                // word, and both missing gives an empty string.
                val file = withContext(Dispatchers.IO) {
                    ReceiptPdfGenerator.generate(context, booking, name, provider?.entreprise)
                }
                // withContext has returned to the scope's main dispatcher by now, so sharing
                // starts from the UI thread.
                ReceiptPdfGenerator.share(context, file)
            }.onFailure { receiptError = "Impossible de générer le reçu PDF." }
            // Reached after success and after any failure caught by runCatching, so the button
            // always comes back.
            generating = false
        }
    }

    Scaffold(
        topBar = { MaranTopBar("Réservation", showBack = true, onBack = onNavigateBack) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The view model offers no reload, so an error or a missing booking only shows a message.
            when (val s = state) {
                UiState.Loading -> LoadingState()
                is UiState.Error -> CenteredMessage(s.message, Stay229Colors.danger)
                // Empty means the view model found no booking for this screen.
                UiState.Empty -> CenteredMessage("Réservation introuvable.", Stay229Colors.textSecondary)
                is UiState.Success -> BookingDetailContent(
                    s.data, generating, receiptError,
                    onConfirm = viewModel::confirm, onCancel = viewModel::cancel,
                    onReceipt = { shareReceipt(s.data) }
                )
                else -> {}
            }
        }
    }
}

/**
 * Fills the box and centres one line of text; used for the error state and the not-found state.
 */
@Composable
private fun CenteredMessage(text: String, color: Color) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = color, textAlign = TextAlign.Center)
    }
}

/**
 * Stateless: it draws from the booking and the two receipt flags and reports every action through
 * callbacks.
 */
@Composable
private fun BookingDetailContent(
    b: Booking,
    generating: Boolean,
    receiptError: String?,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onReceipt: () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // clip comes before background so the fill follows the rounded corners, and the border
        // uses the same shape.
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                .background(Stay229Colors.surface)
                .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the width the chip leaves, so the chip stays at
                // the right end.
                Text(listingName(b), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold, color = Stay229Colors.textPrimary)
                StatusChip(b.status)
            }
            // The city row is dropped when the city is null or blank. Most other rows stay and
            // show a dash instead.
            b.apartmentSnapshot?.ville?.takeIf { it.isNotBlank() }?.let { DetailRow("Ville", it) }
            DetailRow("Locataire", guestName(b))
            DetailRow("Téléphone", b.guestSnapshot?.telephone?.takeIf { it.isNotBlank() } ?: "—")
            DetailRow("Arrivée", formatDate(b.checkIn))
            DetailRow("Départ", formatDate(b.checkOut))
            DetailRow("Voyageurs", b.guests.toString())
            // For example, a unit price of 15000, PER_NIGHT and 3 units gives "15,000 <currency> /
            // nuit × 3", with the separator taken from the device locale.
            DetailRow("Facturation", "${formatAmount(b.unitPrice, b.currency)} ${billingUnit(b.billingMode)} × ${b.units}")
            // totalPrice is displayed as received; it is not recomputed from unitPrice and units.
            DetailRow("Total", formatAmount(b.totalPrice, b.currency))
            // Only null falls back to the dash; a blank code shows an empty value.
            DetailRow("Code de contact", b.contactCode ?: "—")
            b.guestMessage?.takeIf { it.isNotBlank() }?.let { DetailRow("Message du locataire", it) }
        }

        // The buttons exist only for PENDING; once the view model reports a new status,
        // recomposition removes them.
        if (b.status == BookingStatus.PENDING) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                PrimaryButton("Confirmer", onClick = onConfirm, modifier = Modifier.weight(1f))
                CancelButton(onCancel, Modifier.weight(1f))
            }
        }
        // Disabled while generating, so only one receipt is built at a time.
        OutlinedButton(
            onClick = onReceipt, enabled = !generating,
            modifier = Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(12.dp)
        ) { Text(if (generating) "Génération…" else "Reçu PDF", fontWeight = FontWeight.Bold) }
        receiptError?.let { Text(it, color = Stay229Colors.danger, style = MaterialTheme.typography.bodySmall) }
        // Leaves room at the end of the scroll so the last message is not flush with the screen
        // edge.
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun DetailRow(label: String, value: String) {
    Column {
        Text(label, style = MaterialTheme.typography.labelSmall, color = Stay229Colors.textSecondary)
        Text(value, style = MaterialTheme.typography.bodyMedium, color = Stay229Colors.textPrimary)
    }
}

/**
 * The when has no else, so a new BillingMode value will not compile until it is mapped here.
 */
private fun billingUnit(mode: BillingMode): String = when (mode) {
    BillingMode.PER_NIGHT -> "/ nuit"
    BillingMode.PER_24H -> "/ 24 h"
    BillingMode.PER_MONTH -> "/ mois"
}
