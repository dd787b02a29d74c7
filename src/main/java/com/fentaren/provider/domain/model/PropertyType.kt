package com.fentaren.provider.domain.model

enum class PropertyType(val raw: String) {
    APPARTEMENT("appartement"),
    LOGEMENT("logement");

    /**
     * Unlike NotificationType.from, this is case-sensitive and has no fallback.
     */
    companion object {
        /** Returns null when [raw] matches no known type. */
        fun from(raw: String?): PropertyType? = values().firstOrNull { it.raw == raw }
    }
}
