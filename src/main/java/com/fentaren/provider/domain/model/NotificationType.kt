package com.fentaren.provider.domain.model

/**
 * Notification types handled by the Android client.
 *
 * Unknown values fall back to [GENERIC].
 */
enum class NotificationType(val raw: String) {
    /**
     * A new constant also needs a branch in from.
     */
    BOOKING_CONFIRMED("booking_confirmed"),
    NEW_MESSAGE("new_message"),
    PASSWORD_CHANGED("password_changed"),
    PROMOTION("promotion"),
    GENERIC("generic");

    companion object {
        /**
         * Case-insensitive, so "NEW_MESSAGE" maps to NEW_MESSAGE; null or unknown gives GENERIC.
         */
        fun from(raw: String?): NotificationType = when (raw?.lowercase()) {
            "booking_confirmed" -> BOOKING_CONFIRMED
            "new_message" -> NEW_MESSAGE
            "password_changed" -> PASSWORD_CHANGED
            "promotion" -> PROMOTION
            else -> GENERIC
        }
    }
}
