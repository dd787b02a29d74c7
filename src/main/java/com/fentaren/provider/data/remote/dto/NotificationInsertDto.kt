/*
 * Serialises a new notifications row: recipient, type string, title and body, with no read flag.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationInsertDto(
    @SerialName("user_id") val userId: String,
    val type: String,
    val title: String,
    val body: String,
)
