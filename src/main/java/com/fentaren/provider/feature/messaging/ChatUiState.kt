/*
 * Bundles one chat screen's state: message loading status, unsent draft, a sending flag and an
 * optional error.
 */
package com.fentaren.provider.feature.messaging

import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Message

data class ChatUiState(
    val messagesState: UiState<List<Message>> = UiState.Loading,
    val draft: String = "",
    val sending: Boolean = false,
    val errorBanner: String? = null,
)
