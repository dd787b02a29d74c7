/*
 * A minimal apartment view for bookings: the id, plus a name, city and first image that may be
 * null.
 */
package com.fentaren.provider.domain.model

data class ApartmentBookingSnapshot(
    val id: String,
    val name: String?,
    val ville: String?,
    val firstImage: String?
)
