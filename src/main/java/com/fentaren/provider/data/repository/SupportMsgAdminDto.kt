/*
 * Decodes a support_messages row into the AdminSupportMessage that the admin chat displays.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.feature.admin.AdminSupportMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ligne de support_messages ; is_from_admin distingue les réponses de l'admin.
 */
@Serializable
data class SupportMsgAdminDto(
    val id: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("sender_id") val senderId: String? = null,
    @SerialName("is_from_admin") val isFromAdmin: Boolean = false,
    val content: String,
    @SerialName("created_at") val createdAt: String,
) {
    /**
     * Arguments are positional, so their order must match AdminSupportMessage's constructor. A
     * missing is_from_admin decodes as false, and the chat then draws the message on the client
     * side.
     */
    fun toDomain() = AdminSupportMessage(id, conversationId, senderId, isFromAdmin, content, createdAt)
}
