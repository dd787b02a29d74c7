/*
 * Holds a serialized profile record, with snake_case keys for the consent and version fields, and
 * converts it into the domain Profile.
 */
package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.Profile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null, so a key missing from the payload still
 * decodes.
 */
@Serializable
data class ProfileDto(
    val id: String,
    val nom: String? = null,
    val prenom: String? = null,
    val telephone: String? = null,
    val role: String? = null,
    val locale: String? = null,
    @SerialName("consent_accepted_at") val consentAcceptedAt: String? = null,
    @SerialName("privacy_policy_version") val privacyPolicyVersion: String? = null,
    @SerialName("terms_version") val termsVersion: String? = null
) {
    /**
     * A null locale becomes "fr" here.
     */
    fun toDomain(): Profile = Profile(
        id = id,
        nom = nom,
        prenom = prenom,
        telephone = telephone,
        role = role,
        locale = locale ?: "fr",
        consentAcceptedAt = consentAcceptedAt
    )
}
