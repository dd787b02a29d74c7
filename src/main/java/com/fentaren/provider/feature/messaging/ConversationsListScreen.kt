/*
 * Lists the provider's conversations from ConversationsListViewModel, with pull-to-refresh and a
 * reload on each resume after the first. Each row shows an initial avatar, the guest name, the
 * time of the last message, the listing name when present and a preview of the last message. The
 * name is resolved once per row with a fixed fallback, and that same value goes both to the row
 * and to the open callback. formatConversationTime is internal rather than private, so the rest of
 * the module can call it.
 */
package com.fentaren.provider.feature.messaging

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.fentaren.provider.domain.model.Conversation
import com.fentaren.provider.feature.dashboard.MaranTopBar
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Onglet « Messages » : les conversations avec les locataires, la plus récente en haut.
 * Un appui ouvre la discussion.
 */
@Composable
fun ConversationsListScreen(
    onOpenConversation: (id: String, guestName: String) -> Unit,
    viewModel: ConversationsListViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    // Reloads when the screen comes back into view (after a chat);
    // the first resume is left to the view model's own first load.
    var shown by rememberSaveable { mutableStateOf(false) }
    // The saved shown flag also survives a configuration change, after which the next resume
    // refreshes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { if (shown) viewModel.refresh() else shown = true }
    Scaffold(topBar = { MaranTopBar("Messages", showBack = false) }) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing, onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // Retry on the error state calls load, while pulling calls refresh.
            when (val s = state) {
                UiState.Loading -> LoadingState()
                is UiState.Error -> ScrollableCentered { ErrorState(s.message, onRetry = viewModel::load) }
                UiState.Empty -> ScrollableCentered {
                    Text("Aucune conversation pour le moment.", color = Stay229Colors.textSecondary)
                }
                is UiState.Success -> LazyColumn(
                    Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(s.data, key = { it.id }) { c ->
                        // The route needs a non-null name, so a missing or blank one becomes the
                        // same fallback the row shows.
                        val name = c.guestName?.takeIf { it.isNotBlank() } ?: "Locataire"
                        ConversationRow(c, name) { onOpenConversation(c.id, name) }
                    }
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun ConversationRow(c: Conversation, name: String, onClick: () -> Unit) {
    // The whole card is a single click target, with no separate button inside.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, Stay229Colors.outlinePrimary, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 44 dp circle with a light primary tint holds the initial, centred.
        Box(
            Modifier.size(44.dp).clip(CircleShape).background(Stay229Colors.primaryAlpha10),
            contentAlignment = Alignment.Center
        ) {
            // The avatar shows the first character of the name in upper case; the fallback name
            // gives L.
            Text(name.take(1).uppercase(), color = Stay229Colors.primary, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name takes the width left by the time label and ends in an ellipsis, so the
                // time stays fully visible.
                Text(name, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold, color = Stay229Colors.textPrimary,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(formatConversationTime(c.lastMessageAt), style = MaterialTheme.typography.labelSmall,
                    color = Stay229Colors.textSecondary)
            }
            // The listing line appears only for a non-blank apartmentName; otherwise the row is
            // one line shorter.
            c.apartmentName?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = Stay229Colors.primary,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // A null or blank preview shows Aucun message, so the text column always has at least
            // two lines.
            Text(c.lastMessagePreview?.takeIf { it.isNotBlank() } ?: "Aucun message",
                style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

// Today's messages show the hour, older ones the day; an unparsable timestamp shows its first
// 10 characters.
internal fun formatConversationTime(iso: String): String = runCatching {
    // The converted time and LocalDate.now() both use the device zone, so today means the local
    // calendar day.
    val local = OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault())
    // A message from earlier today shows as something like 14:05. Any other day, including one in
    // the future, shows the day number and the abbreviated month, with no year or hour.
    val pattern = if (local.toLocalDate() == LocalDate.now()) "HH:mm" else "d MMM"
    // Locale.FRENCH fixes the month names whatever the device language. When parsing fails,
    // take(10) keeps the yyyy-MM-dd part of an ISO timestamp that has no offset, or the whole
    // string when it is shorter.
    local.format(DateTimeFormatter.ofPattern(pattern, Locale.FRENCH))
}.getOrElse { iso.take(10) }
