/*
 * Lists the ways a booking can be priced, each carrying its lowercase stored string; from reads
 * that string back, ignoring case.
 */
package com.fentaren.provider.domain.model

enum class BillingMode(val raw: String) {
    PER_NIGHT("per_night"),
    PER_24H("per_24h"),
    PER_MONTH("per_month");

    companion object {
        /** Lenient mapping — unknown values fall back to per_night. */
        fun from(raw: String?): BillingMode = when (raw?.lowercase()) {
            "per_24h"   -> PER_24H
            "per_month" -> PER_MONTH
            else        -> PER_NIGHT
        }
    }
}
