package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.BillingMode
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus
import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the guests, currency or status keys are missing, they decode as 1, "XOF" and "pending", and
 * the nullable fields decode as null.
 */
@Serializable
data class BookingDto(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("apartment_id") val apartmentId: String,
    @SerialName("check_in") val checkIn: String,
    @SerialName("check_out") val checkOut: String,
    val guests: Int = 1,
    @SerialName("billing_mode") val billingMode: String,
    @SerialName("unit_price") val unitPrice: Double,
    val units: Int,
    @SerialName("total_price") val totalPrice: Double,
    val currency: String = "XOF",
    val status: String = "pending",
    @SerialName("contact_code") val contactCode: String? = null,
    @SerialName("guest_message") val guestMessage: String? = null,
    @SerialName("payment_intent_id") val paymentIntentId: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val apartments: ApartmentBookingSnapshotDto? = null,
    val profiles: GuestSnapshotDto? = null
) {
    /**
     * LocalDate.parse needs ISO yyyy-MM-dd text and throws otherwise, so a bad check_in fails the
     * whole conversion. createdAt stays a raw string, and totalPrice is copied as sent rather than
     * recomputed from unitPrice times units.
     */
    fun toDomain() = Booking(
        id = id,
        userId = userId,
        apartmentId = apartmentId,
        checkIn = LocalDate.parse(checkIn),
        checkOut = LocalDate.parse(checkOut),
        guests = guests,
        billingMode = BillingMode.from(billingMode),
        unitPrice = unitPrice,
        units = units,
        totalPrice = totalPrice,
        currency = currency,
        status = BookingStatus.from(status),
        contactCode = contactCode,
        guestMessage = guestMessage,
        paymentIntentId = paymentIntentId,
        createdAt = createdAt,
        apartmentSnapshot = apartments?.toDomain(),
        guestSnapshot = profiles?.toDomain()
    )
}
