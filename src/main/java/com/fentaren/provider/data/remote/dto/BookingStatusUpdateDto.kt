/*
 * Serializable payload with one status string; nothing here restricts its values.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BookingStatusUpdateDto(val status: String)
