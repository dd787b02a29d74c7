/*
 * Decodes one notifications row into the domain Notification.
 */
package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.Notification
import com.fentaren.provider.domain.model.NotificationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ligne de la table notifications ; un type inconnu devient GENERIC.
 */
@Serializable
data class NotificationDto(
    val id: String,
    @SerialName("user_id") val userId: String,
    val type: String? = null,
    val title: String = "",
    val body: String = "",
    @SerialName("is_read") val isRead: Boolean = false,
    @SerialName("created_at") val createdAt: String,
) {
    /**
     * Only id, user_id and created_at are required. A missing title or body becomes an empty
     * string, and a missing is_read becomes false.
     */
    fun toDomain() = Notification(
        id = id,
        userId = userId,
        type = NotificationType.from(type),
        title = title,
        body = body,
        isRead = isRead,
        createdAt = createdAt,
    )
}
