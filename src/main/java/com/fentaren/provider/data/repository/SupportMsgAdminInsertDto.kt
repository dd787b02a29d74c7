/*
 * Serialises a new support_messages row. is_from_admin has no default, so each insert must state
 * who wrote it.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportMsgAdminInsertDto(
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("sender_id") val senderId: String,
    val content: String,
    @SerialName("is_from_admin") val isFromAdmin: Boolean,
)
