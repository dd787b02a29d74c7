package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.ApartmentBookingSnapshot
import kotlinx.serialization.Serializable

@Serializable
data class ApartmentBookingSnapshotDto(
    val id: String,
    val name: String? = null,
    val ville: String? = null,
    val images: List<String> = emptyList(),
) {
    /**
     * Only the first image becomes firstImage; a missing or empty images list gives null.
     */
    fun toDomain() = ApartmentBookingSnapshot(
        id = id,
        name = name,
        ville = ville,
        firstImage = images.firstOrNull(),
    )
}
