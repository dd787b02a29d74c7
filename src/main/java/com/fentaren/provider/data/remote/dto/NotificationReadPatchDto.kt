package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Corps d'UPDATE qui marque une notification comme lue.
 */
@Serializable
data class NotificationReadPatchDto(
    @SerialName("is_read") val isRead: Boolean = true,
)
