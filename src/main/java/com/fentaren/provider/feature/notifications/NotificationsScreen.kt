/*
 * Shows the notifications kept by the shared NotificationViewModel, with pull-to-refresh, a header
 * that sums up the unread ones and one row per notification. A tap on an unread row calls
 * markAsRead, the header button calls markAllAsRead, and both Retry and the pull call refresh.
 * Each row picks an icon from the notification type and marks unread ones with a tinted
 * background, a stronger border, a bold title and a dot. It formats createdAt relative to today.
 */
package com.fentaren.provider.feature.notifications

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
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.ErrorState
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.ScrollableCentered
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Notification
import com.fentaren.provider.domain.model.NotificationType
import com.fentaren.provider.feature.dashboard.MaranTopBar
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Onglet « Notifications » : la plus récente en haut, les non lues mises en avant.
 * Un appui marque une notification comme lue. Le view model est celui du badge de la barre du bas.
 */
@Composable
fun NotificationsScreen(viewModel: NotificationViewModel) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    Scaffold(topBar = { MaranTopBar("Notifications", showBack = false) }) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing, onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // Retry on the error state calls refresh because the view model has no separate load,
            // and refresh does not restart the realtime collection.
            when (val s = state) {
                UiState.Loading -> LoadingState()
                is UiState.Error -> ScrollableCentered { ErrorState(s.message, onRetry = viewModel::refresh) }
                UiState.Empty -> ScrollableCentered {
                    Text("Aucune notification pour le moment.", color = Stay229Colors.textSecondary)
                }
                is UiState.Success -> {
                    // The unread count is recomputed from the displayed list each time it changes,
                    // the same way as the view model's badge count.
                    val unread = s.data.count { !it.isRead }
                    LazyColumn(
                        Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The header is a plain first item, so it scrolls away with the list.
                        item {
                            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                // The label adds s above one: 1 gives 1 non lue, 3 gives 3 non
                                // lues, and 0 gives Tout est lu, with the button beside it
                                // disabled.
                                Text(
                                    if (unread > 0) "$unread non lue${if (unread > 1) "s" else ""}" else "Tout est lu",
                                    Modifier.weight(1f), color = Stay229Colors.textSecondary,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                TextButton(onClick = viewModel::markAllAsRead, enabled = unread > 0) {
                                    Text("Tout marquer comme lu")
                                }
                            }
                        }
                        // Keyed by id, so a row keeps its identity when a read update re-sorts or
                        // replaces the list.
                        items(s.data, key = { it.id }) { n ->
                            // Tapping a read notification does nothing.
                            NotificationRow(n) { if (!n.isRead) viewModel.markAsRead(n.id) }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun NotificationRow(n: Notification, onClick: () -> Unit) {
    // The when has no else, so adding a NotificationType will not compile until it gets an icon
    // here.
    val icon = when (n.type) {
        NotificationType.BOOKING_CONFIRMED -> "🛎️"
        NotificationType.NEW_MESSAGE -> "💬"
        NotificationType.PASSWORD_CHANGED -> "🔑"
        NotificationType.PROMOTION -> "🎁"
        NotificationType.GENERIC -> "🔔"
    }
    // Read rows use the plain surface and outline, while unread ones get the light primary tint
    // and a stronger primary border.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(if (n.isRead) Stay229Colors.surface else Stay229Colors.primaryAlpha10)
            .border(1.dp, if (n.isRead) Stay229Colors.outline else Stay229Colors.primaryAlpha44, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top
    ) {
        // The emoji is drawn as 22 sp text, so how it looks depends on the device's emoji font.
        Text(icon, fontSize = 22.sp)
        Column(Modifier.weight(1f)) {
            // Only unread titles are bold.
            Text(n.title, style = MaterialTheme.typography.bodyLarge, color = Stay229Colors.textPrimary,
                fontWeight = if (n.isRead) FontWeight.Normal else FontWeight.Bold)
            Text(n.body, style = MaterialTheme.typography.bodySmall, color = Stay229Colors.textSecondary)
            Text(formatNotificationTime(n.createdAt), style = MaterialTheme.typography.labelSmall,
                color = Stay229Colors.textMuted)
        }
        // The dot marks the unread ones beside the highlighted background.
        if (!n.isRead) Box(Modifier.padding(top = 6.dp).size(8.dp).clip(CircleShape).background(Stay229Colors.primary))
    }
}

// Today's notifications show the hour, older ones the day and hour; an unparsable timestamp shows
// its first 10 characters.
private fun formatNotificationTime(iso: String): String = runCatching {
    // The converted time and today's date both use the device zone.
    val local = OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault())
    // A notification from earlier today shows as something like 14:05; any other day shows the day
    // number, the abbreviated month and the hour, with no year.
    val pattern = if (local.toLocalDate() == LocalDate.now()) "HH:mm" else "d MMM, HH:mm"
    // Locale.FRENCH fixes the month names. When parsing fails, the first 10 characters are shown
    // instead, which for an ISO timestamp without an offset is its yyyy-MM-dd part.
    local.format(DateTimeFormatter.ofPattern(pattern, Locale.FRENCH))
}.getOrElse { iso.take(10) }
