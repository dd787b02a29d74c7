package com.fentaren.provider.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ligne de support_conversations telle que l'admin la lit.
 */
@Serializable
data class SupportConvAdminDto(
    val id: String,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("last_message") val lastMessage: String? = null,
    @SerialName("last_message_at") val lastMessageAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
