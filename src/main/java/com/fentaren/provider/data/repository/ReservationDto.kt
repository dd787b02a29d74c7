package com.fentaren.provider.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ligne de reservations lue par le tableau de bord ; montant en FCFA.
 */
@Serializable
data class ReservationDto(
    val id: String,
    val montant: Long? = null,
    val statut: String? = null,
    @SerialName("date_debut") val dateDebut: String? = null,
    @SerialName("date_fin") val dateFin: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
