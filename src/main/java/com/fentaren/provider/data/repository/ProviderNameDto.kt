/*
 * Serializable provider id with optional prenom and nom, null when absent.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class ProviderNameDto(
    val id: String,
    val prenom: String? = null,
    val nom: String? = null,
)
