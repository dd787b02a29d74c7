/*
 * Holds a message thread between a guest and a provider, optionally tied to an apartment, with
 * string timestamps, the last message preview and optional guest and apartment details.
 */
package com.fentaren.provider.domain.model

data class Conversation(
    val id: String,
    val guestId: String,
    val providerId: String,
    val apartmentId: String? = null,
    val lastMessageAt: String,
    val lastMessagePreview: String? = null,
    val createdAt: String,
    // Joined columns
    val guestName: String? = null,
    val guestPhone: String? = null,
    val apartmentName: String? = null,
    val apartmentImage: String? = null,
)
