/*
 * Shows one conversation from the single state object of ChatViewModel: a list state for the
 * messages, an optional error banner, the draft text and a sending flag. The input row writes the
 * draft through setDraft and calls send, and the banner closes through dismissError. The messages
 * are read out of the list state once and drive both the list and the auto-scroll. Each one is
 * drawn as a bubble placed by sender, with its local time.
 */
package com.fentaren.provider.feature.messaging

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fentaren.provider.core.ui.components.LoadingState
import com.fentaren.provider.core.ui.components.ScrollableCentered
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Message
import com.fentaren.provider.feature.dashboard.MaranTopBar
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Discussion avec un locataire : les messages de l'hôte à droite, ceux du locataire à gauche,
 * et le champ de saisie en bas. La liste suit toujours le message le plus récent.
 */
@Composable
fun ChatScreen(
    guestName: String,
    onNavigateBack: () -> Unit,
    viewModel: ChatViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Any state other than Success yields an empty list, so the scroll effect below has nothing to
    // do until messages arrive.
    val messages = (state.messagesState as? UiState.Success)?.data.orEmpty()
    val listState = rememberLazyListState()
    // Messages come oldest first, so the newest is the last item; every new message scrolls to it.
    LaunchedEffect(messages.size) {
        // The effect is keyed on the count, so a reload with the same number of messages does not
        // scroll, while going from 0 to 12 messages scrolls to index 11.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }

    Scaffold(
        topBar = { MaranTopBar(guestName, showBack = true, onBack = onNavigateBack) },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).imePadding()) {
            // The banner sits above the list and takes height from it while shown; imePadding on
            // the column keeps the input row above the keyboard.
            state.errorBanner?.let { error ->
                Row(
                    Modifier.fillMaxWidth().background(Stay229Colors.dangerSoft).padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(error, Modifier.weight(1f), color = Stay229Colors.danger,
                        style = MaterialTheme.typography.bodySmall)
                    TextButton(onClick = viewModel::dismissError) { Text("Fermer") }
                }
            }
            // weight(1f) gives the list all the height left between the banner and the input row.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                when (val s = state.messagesState) {
                    UiState.Loading -> LoadingState()
                    // The view model offers no reload, so a load failure is only reported; a sent
                    // message still starts a new list.
                    is UiState.Error -> ScrollableCentered { Text(s.message, color = Stay229Colors.danger) }
                    UiState.Empty -> ScrollableCentered {
                        Text("Aucun message pour le moment.", color = Stay229Colors.textSecondary)
                    }
                    is UiState.Success -> LazyColumn(
                        Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keyed by message id, so bubbles keep their identity across updates.
                        items(s.data, key = { it.id }) { MessageBubble(it) }
                    }
                    else -> {}
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The draft lives in the view model, so every keystroke goes through setDraft and
                // comes back through the state.
                Stay229TextField(
                    value = state.draft,
                    onValueChange = viewModel::setDraft,
                    placeholder = "Votre message…",
                    modifier = Modifier.weight(1f),
                    maxLines = 4,
                )
                // Disabled while a send runs, so the same draft cannot go out twice.
                IconButton(onClick = viewModel::send, enabled = state.draft.isNotBlank() && !state.sending) {
                    // The icon greys out during a send, matching the disabled button; a blank
                    // draft disables the button without changing the tint.
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Envoyer",
                        tint = if (state.sending) Stay229Colors.textMuted else Stay229Colors.primary)
                }
            }
        }
    }
}

@Composable
private fun MessageBubble(m: Message) {
    // isFromHost alone decides the side, the colour and the inner alignment of the bubble.
    val mine = m.isFromHost
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
        // widthIn caps a bubble at 280 dp, so long text wraps instead of spanning the row.
        Column(
            Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(14.dp))
                .background(if (mine) Stay229Colors.primaryAlpha44 else Stay229Colors.surface)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalAlignment = if (mine) Alignment.End else Alignment.Start
        ) {
            Text(m.content, color = Stay229Colors.textPrimary, style = MaterialTheme.typography.bodyMedium)
            Text(formatMessageTime(m.createdAt), color = Stay229Colors.textSecondary,
                style = MaterialTheme.typography.labelSmall)
        }
    }
}

// Shows the local hour; an unparsable timestamp shows nothing.
private fun formatMessageTime(iso: String): String = runCatching {
    // The instant is moved into the device zone before formatting: 09:30 at offset +01:00 shows
    // 08:30 on a device set to UTC. A string without an offset fails to parse and falls into the
    // empty default.
    OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("HH:mm"))
}.getOrDefault("")
