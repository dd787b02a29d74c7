/*
 * Lists the lifecycle states of a booking, each with a French label for display.
 */
package com.fentaren.provider.domain.model

enum class BookingStatus(val displayLabel: String) {
    PENDING("En attente"),
    CONFIRMED("Confirmée"),
    CANCELLED("Annulée"),
    COMPLETED("Terminée");

    companion object {
        /**
         * Input is lowercased first, so case is ignored; null or any unrecognized value yields
         * PENDING.
         */
        fun from(raw: String?): BookingStatus = when (raw?.lowercase()) {
            "confirmed" -> CONFIRMED
            "cancelled" -> CANCELLED
            "completed" -> COMPLETED
            else        -> PENDING
        }
    }
}
