package com.fentaren.provider.feature.dashboard

// ─── Modèles ──────────────────────────────────────────────────────────────────

data class DashboardStats(
    val prenom: String,
    val compteStatut: String,
    val totalListings: Int,
    val activeListings: Int,
    val inactiveListings: Int,
    val enAttenteListings: Int,
    val totalReservations: Int,
    val revenus: Long,
    val lastReservations: List<DashboardReservation>,
)
