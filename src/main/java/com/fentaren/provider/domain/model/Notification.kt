/*
 * Immutable notification; type is a NotificationType enum, createdAt a string.
 */
package com.fentaren.provider.domain.model

data class Notification(
    val id: String,
    val userId: String,
    val type: NotificationType,
    val title: String,
    val body: String,
    val isRead: Boolean,
    val createdAt: String,
)
