/*
 * Decodes a guest profile nested in a reservation row and maps it to GuestSnapshot.
 */
package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.GuestSnapshot
import kotlinx.serialization.Serializable

/**
 * Profil du locataire joint à une réservation (colonnes id, nom, prenom, telephone de profiles).
 */
@Serializable
data class GuestSnapshotDto(
    val id: String? = null,
    val nom: String? = null,
    val prenom: String? = null,
    val telephone: String? = null,
) {
    /**
     * A missing id becomes an empty string; the other fields stay nullable.
     */
    fun toDomain() = GuestSnapshot(id = id.orEmpty(), nom = nom, prenom = prenom, telephone = telephone)
}
