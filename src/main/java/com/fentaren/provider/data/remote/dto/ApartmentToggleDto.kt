/*
 * Serializable payload whose only field, disponible, is encoded under that name.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApartmentToggleDto(val disponible: Boolean)
