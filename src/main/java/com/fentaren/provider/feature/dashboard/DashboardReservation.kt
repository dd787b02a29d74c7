/*
 * Holds one reservation's identifier, amount, status and start/end dates.
 */
package com.fentaren.provider.feature.dashboard

data class DashboardReservation(
    val id: String,
    val montant: Long,
    val statut: String,
    val dateDebut: String,
    val dateFin: String,
)
