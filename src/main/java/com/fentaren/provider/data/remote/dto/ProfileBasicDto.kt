package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO contenant l'identifiant, le prénom, le nom et le téléphone d'un profil.
 */
@Serializable
data class ProfileBasicDto(
    val id: String,
    val prenom: String? = null,
    val nom: String? = null,
    val telephone: String? = null
)
