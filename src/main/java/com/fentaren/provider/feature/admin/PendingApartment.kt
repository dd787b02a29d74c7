package com.fentaren.provider.feature.admin

/** Aperçu d'un logement en attente de modération. */
data class PendingApartment(
    val id: String,
    val displayTitle: String,
    val ville: String,
    val quartier: String,
    val providerName: String,
)
