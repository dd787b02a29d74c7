package com.fentaren.provider.feature.admin

/**
 * Métriques globales de la plateforme.
 */
data class GlobalStats(
    val totalProviders: Int,
    val totalListings: Int,
    val activeListings: Int,
    val pendingListings: Int,
    val totalReservations: Int,
    val totalRevenu: Long,
)
