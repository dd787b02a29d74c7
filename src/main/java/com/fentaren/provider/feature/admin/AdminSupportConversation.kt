package com.fentaren.provider.feature.admin

/** Support conversation row shown on the admin dashboard. */
data class AdminSupportConversation(
    val id: String,
    val userName: String,
    val lastMessage: String?,
    val lastMessageAt: String
)
