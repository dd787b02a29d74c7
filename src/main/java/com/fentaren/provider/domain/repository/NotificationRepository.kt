/*
 * Declares notifications: a reactive list Flow, one-off fetches, marking as read, and three calls
 * that raise a notification for a new message or for a confirmed or cancelled booking.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.Notification
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    /** Flow réactif de toutes les notifications. */
    fun observe(): Flow<List<Notification>>

    /** Récupère les notifications. */
    suspend fun fetch(limit: Int = 50): Result<List<Notification>>

    suspend fun markAsRead(id: String): Result<Unit>

    suspend fun markAllAsRead(): Result<Unit>

    /**
     * Returns no Result, so callers get no success or failure signal from these notify calls.
     */
    suspend fun notifyNewMessage(conversationId: String, preview: String)

    suspend fun notifyBookingConfirmed(booking: Booking)

    suspend fun notifyBookingCancelled(booking: Booking)
}
