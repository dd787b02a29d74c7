/*
 * Serializable apartment availability and status; either field may be missing and defaults to
 * null.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class ApartmentStatDto(val disponible: Boolean? = null, val statut: String? = null)
