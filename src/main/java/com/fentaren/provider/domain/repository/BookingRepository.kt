/*
 * Declares a provider's booking access: listing their bookings, fetching one by id, and setting
 * its status to a BookingStatus value.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus

interface BookingRepository {
    suspend fun listForProvider(providerId: String): Result<List<Booking>>
    suspend fun getById(id: String): Result<Booking?>
    suspend fun updateStatus(id: String, status: BookingStatus): Result<Unit>
}
