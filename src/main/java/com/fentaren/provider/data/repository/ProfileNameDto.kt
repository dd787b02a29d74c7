/*
 * Serializable record holding a profile id plus optional prenom and nom strings.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.Serializable

/**
 * Only id is required; absent prenom or nom keys decode as null.
 */
@Serializable
data class ProfileNameDto(
    val id: String,
    val prenom: String? = null,
    val nom: String? = null
)
