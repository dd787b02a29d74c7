/*
 * Serializable apartment record where only id is required: absent fields decode as null, and the
 * type_bien and provider_id keys map to camelCase properties.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApartmentAdminDto(
    val id: String,
    @SerialName("type_bien") val typeBien: String? = null,
    val quartier: String? = null,
    val ville: String? = null,
    val statut: String? = null,
    @SerialName("provider_id") val providerId: String? = null
)
