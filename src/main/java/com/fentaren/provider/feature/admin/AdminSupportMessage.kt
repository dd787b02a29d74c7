package com.fentaren.provider.feature.admin

/**
  * Message d'une conversation de support admin.
  *
  * `senderId` est nullable : l'auteur du message peut être inconnu.
  */
data class AdminSupportMessage(
    val id: String,
    val conversationId: String,
    val senderId: String?,
    val isFromAdmin: Boolean,
    val content: String,
    val createdAt: String,
)
