/*
 * Serializable record of provider fields; only entreprise is optional, defaulting to null when
 * absent from input.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProviderUpsertDto(
    val id: String,
    val nom: String,
    val prenom: String,
    val telephone: String,
    val whatsapp: String,
    val entreprise: String? = null
)
