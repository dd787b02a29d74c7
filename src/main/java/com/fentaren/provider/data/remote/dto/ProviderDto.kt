/*
 * Holds a provider record decoded with kotlinx.serialization and converts it to the domain
 * Provider.
 */
package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.Provider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null when its key is missing, and isAdmin is
 * read from the key is_admin.
 */
@Serializable
data class ProviderDto(
    val id: String,
    val nom: String? = null,
    val prenom: String? = null,
    val telephone: String? = null,
    val whatsapp: String? = null,
    val entreprise: String? = null,
    val statut: String? = null,
    @SerialName("is_admin") val isAdmin: Boolean? = null,
) {
    /**
     * A null isAdmin becomes false; all other nullable fields pass through unchanged.
     */
    fun toDomain(): Provider = Provider(
        id = id,
        nom = nom,
        prenom = prenom,
        telephone = telephone,
        whatsapp = whatsapp,
        entreprise = entreprise,
        statut = statut,
        isAdmin = isAdmin ?: false,
    )
}
