/*
 * Serializable apartment summary decoded from JSON where only id is required; the optional type
 * and quartier combine into a computed display label.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApartmentBasicDto(
    val id: String,
    @SerialName("type_bien") val typeBien: String? = null,
    val quartier: String? = null,
    val images: List<String>? = null
) {
    val displayName: String
        get() {
            val type = typeBien?.replaceFirstChar { it.uppercaseChar() }
            // Null parts are dropped, so "studio" plus "Centre" gives "Studio — Centre", one part
            // alone shows without separator, and both null yields "".
            return listOfNotNull(type, quartier).joinToString(" — ")
        }
}
