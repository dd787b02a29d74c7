/*
 * Serializable pair of telephone and whatsapp strings; neither has a default, so both must be
 * present.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProviderTelephoneUpdateDto(
    val telephone: String,
    val whatsapp: String,
)
