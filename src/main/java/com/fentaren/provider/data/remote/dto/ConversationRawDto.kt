package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ligne brute de la table conversations, avant l'ajout du locataire et de l'annonce.
 */
@Serializable
data class ConversationRawDto(
    val id: String,
    @SerialName("guest_id") val guestId: String,
    @SerialName("provider_id") val providerId: String,
    @SerialName("apartment_id") val apartmentId: String? = null,
    @SerialName("last_message_at") val lastMessageAt: String,
    @SerialName("last_message_preview") val lastMessagePreview: String? = null,
    @SerialName("created_at") val createdAt: String,
)
