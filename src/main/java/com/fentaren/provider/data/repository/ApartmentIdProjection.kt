/*
 * Serializable holder that decodes only an apartment's id string.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class ApartmentIdProjection(
    val id: String
)
