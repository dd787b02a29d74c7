/*
 * Immutable conversation message; senderId and readAt default to null when omitted.
 */
package com.fentaren.provider.domain.model

data class Message(
    val id: String,
    val conversationId: String,
    val senderId: String? = null,
    val isFromHost: Boolean,
    val content: String,
    val createdAt: String,
    val readAt: String? = null,
)
