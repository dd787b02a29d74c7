/*
 * Serializable provider prenom and statut, each optional and null when the field is missing.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProviderProfileDto(
    @SerialName("prenom")
    val prenom: String? = null,
    @SerialName("statut")
    val statut: String? = null,
)
