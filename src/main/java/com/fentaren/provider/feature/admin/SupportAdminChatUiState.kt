/*
 * Immutable screen state for the admin support chat, tracking loading and sending separately, each
 * with its own error.
 */
package com.fentaren.provider.feature.admin

/**
 * A default instance starts loading, with no messages and empty input.
 */
data class SupportAdminChatUiState(
    val messages: List<AdminSupportMessage> = emptyList(),
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val input: String = "",
    val isSending: Boolean = false,
    val sendError: String? = null,
)
