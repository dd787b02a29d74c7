/*
 * Serializable body that carries only an apartment's new status string.
 */
package com.fentaren.provider.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class ApartmentStatutUpdateDto(val statut: String)
