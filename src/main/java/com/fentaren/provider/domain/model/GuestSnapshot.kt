/*
 * Immutable guest record: a required id, optional name and phone.
 */
package com.fentaren.provider.domain.model

data class GuestSnapshot(
    val id: String,
    val nom: String?,
    val prenom: String?,
    val telephone: String?,
)
