/*
 * Decodes one messages row and converts it to the domain Message.
 */
package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.Message
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ligne de la table messages ; is_provider est vrai pour les messages du prestataire.
 */
@Serializable
data class MessageDto(
    val id: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("sender_id") val senderId: String? = null,
    @SerialName("is_provider") val isProvider: Boolean = false,
    val content: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("read_at") val readAt: String? = null,
) {
    /**
     * Every field is copied as is. Only the provider flag changes name, to isFromHost, and it is
     * false when the row omits is_provider.
     */
    fun toDomain() = Message(
        id = id,
        conversationId = conversationId,
        senderId = senderId,
        isFromHost = isProvider,
        content = content,
        createdAt = createdAt,
        readAt = readAt,
    )
}
