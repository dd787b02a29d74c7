/*
 * Holds one apartment reservation: stay dates, guest count, billing mode with unit price, unit
 * count and total, plus optional snapshots of the apartment and guest.
 */
package com.fentaren.provider.domain.model

import kotlinx.datetime.LocalDate

/**
 * By default a new booking is PENDING in XOF, with no contact code, guest message, payment intent
 * or creation time.
 */
data class Booking(
    val id: String,
    val userId: String,
    val apartmentId: String,
    val checkIn: LocalDate,
    val checkOut: LocalDate,
    val guests: Int,
    val billingMode: BillingMode,
    val unitPrice: Double,
    val units: Int,
    val totalPrice: Double,
    val currency: String = "XOF",
    val status: BookingStatus = BookingStatus.PENDING,
    val contactCode: String? = null,
    val guestMessage: String? = null,
    val paymentIntentId: String? = null,
    val createdAt: String? = null,
    // Joined columns
    val apartmentSnapshot: ApartmentBookingSnapshot? = null,
    val guestSnapshot: GuestSnapshot? = null,
)
