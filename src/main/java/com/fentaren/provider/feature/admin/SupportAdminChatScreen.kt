/*
 * Shows one support conversation to the admin and sends replies. The screen reads a single state
 * object from SupportAdminChatViewModel and keeps only its scroll position. The body shows
 * loading, a load error, an empty note or the list, and a send error sits above the input. Typing
 * and sending go back through onInputChange and send.
 */
package com.fentaren.provider.feature.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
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
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.feature.dashboard.MaranTopBar

/**
 * Messages arrive oldest first from the view model, so the list keeps their order and scrolls to
 * the newest one whenever the count grows.
 */
@Composable
fun SupportAdminChatScreen(
    userName: String,
    onBack: () -> Unit,
    viewModel: SupportAdminChatViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered in the composition, so the scroll position is lost when the screen leaves it.
    val listState = rememberLazyListState()
    // Keyed on the count only. Going from 0 to 12 messages animates to index 11, and a new reply
    // making 13 animates to index 12. Replacing a message without changing the count does not
    // scroll.
    LaunchedEffect(state.messages.size) {
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.lastIndex)
    }

    Scaffold(
        topBar = { MaranTopBar(userName, showBack = true, onBack = onBack) },
    ) { padding ->
        // The insets Scaffold already applied are consumed so imePadding adds only the keyboard
        // height above them.
        Column(Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding).imePadding()) {
            // weight(1f) gives the message area whatever the send error and input row leave, so
            // the input stays at the bottom, above the keyboard.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                when {
                    // The branches are checked in order, so loading hides everything else. A load
                    // error hides the list even when messages are present.
                    state.isLoading -> LoadingState()
                    // The view model exposes no reload, so a load error is shown without a retry.
                    state.loadError != null -> Text(state.loadError.orEmpty(), color = Stay229Colors.danger,
                        modifier = Modifier.align(Alignment.Center).padding(24.dp))
                    state.messages.isEmpty() -> Text("Aucun message pour le moment.",
                        color = Stay229Colors.textSecondary, modifier = Modifier.align(Alignment.Center))
                    else -> LazyColumn(
                        state = listState, modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keyed by id so existing items keep their place and state as new messages
                        // are appended.
                        items(state.messages, key = { it.id }) { MessageBubble(it) }
                    }
                }
            }
            // A send error appears between the list and the input without replacing the list.
            state.sendError?.let {
                Text(it, color = Stay229Colors.danger, style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 16.dp))
            }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field grows up to four lines, shrinking the message area above it.
                Stay229TextField(
                    value = state.input,
                    onValueChange = viewModel::onInputChange,
                    placeholder = "Votre réponse…",
                    modifier = Modifier.weight(1f),
                    maxLines = 4,
                )
                // The view model ignores blank input; disabling the button also blocks taps while
                // a reply is in flight.
                val canSend = state.input.isNotBlank() && !state.isSending
                // send is passed as a reference, so the tap carries no text; the view model sends
                // its own copy of the input.
                IconButton(onClick = viewModel::send, enabled = canSend) {
                    // An explicit tint ignores the IconButton's disabled colour, so the enabled
                    // and disabled look is chosen here from canSend.
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Envoyer",
                        tint = if (canSend) Stay229Colors.primary else Stay229Colors.textMuted)
                }
            }
        }
    }
}

// Admin replies sit on the right in the accent colour, client messages on the left.
@Composable
private fun MessageBubble(m: AdminSupportMessage) {
    // widthIn caps each bubble at 280dp, so long text wraps instead of spanning the row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (m.isFromAdmin) Arrangement.End else Arrangement.Start) {
        // clip comes before background so the fill is rounded. Padding comes last so it lies
        // inside the coloured bubble.
        Text(
            m.content,
            color = if (m.isFromAdmin) Stay229Colors.background else Stay229Colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(14.dp))
                .background(if (m.isFromAdmin) Stay229Colors.primary else Stay229Colors.surface)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}
