/*
 * Serialises a new messages row. It has no id or timestamps, and is_provider has no default, so it
 * must always be given.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageInsertDto(
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("sender_id") val senderId: String,
    val content: String,
    @SerialName("is_provider") val isProvider: Boolean,
)
