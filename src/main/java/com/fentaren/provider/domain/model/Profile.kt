/*
 * Immutable user profile: id is required, locale defaults to "fr", the rest to null.
 */
package com.fentaren.provider.domain.model

data class Profile(
    val id: String,
    val nom: String? = null,
    val prenom: String? = null,
    val telephone: String? = null,
    val role: String? = null,
    val locale: String = "fr",
    val consentAcceptedAt: String? = null,
)
