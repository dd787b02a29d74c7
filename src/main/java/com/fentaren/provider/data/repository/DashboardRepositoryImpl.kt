/*
 * Builds a provider's dashboard summary from three Supabase queries run on the injected
 * dispatcher: the provider's own row, all their apartments and their 50 newest reservations.
 * Counts and a revenue sum are derived in memory and packed into DashboardStats, with fallback
 * text where the profile or a field is missing. Any thrown error, from a query or decoding,
 * becomes a failed Result.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.DashboardRepository
import com.fentaren.provider.feature.dashboard.DashboardReservation
import com.fentaren.provider.feature.dashboard.DashboardStats
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@Singleton
class DashboardRepositoryImpl @Inject constructor(
    private val supabase: SupabaseClient,
    private val io: CoroutineDispatcher,
) : DashboardRepository {

    override suspend fun fetchStats(providerId: String): Result<DashboardStats> =
        withContext(io) { runCatching {
            // Profil provider
            val provider = supabase.from("providers")
                .select(columns = Columns.raw("prenom,statut")) {
                    filter { eq("id", providerId) }
                    // With no matching row the list is empty, so provider is null and the defaults
                    // further down supply the name and status.
                    limit(1)
                }.decodeList<ProviderProfileDto>().firstOrNull()

            // Appartements
            val apartments = supabase.from("apartments")
                .select(columns = Columns.raw("disponible,statut")) {
                    filter { eq("provider_id", providerId) }
                }.decodeList<ApartmentStatDto>()

            val totalApartments = apartments.size
            val disponibles     = apartments.count { it.disponible == true }
            // Anything not flagged true counts as occupied, including a null flag; with 5
            // apartments of which 3 are available this gives 2.
            val occupes         = totalApartments - disponibles
            // This count can overlap with both counts above.
            val enAttente       = apartments.count { it.statut == "en_attente" }

            // Réservations (50 dernières)
            val reservations = supabase.from("reservations")
                .select(columns = Columns.raw("id,montant,statut,date_debut,date_fin,created_at")) {
                    filter { eq("provider_id", providerId) }
                    order("created_at", Order.DESCENDING)
                    limit(50)
                }.decodeList<ReservationDto>()

            // Capped at 50 by the limit above, so it is not a lifetime total.
            val totalReservations = reservations.size
            // Only confirmed rows among the fetched 50 add up, with no date filter, and a null
            // amount adds 0, so 300 plus null gives 300.
            val revenusMois = reservations
                .filter { it.statut == "confirmee" }
                .sumOf { it.montant ?: 0L }

            // These are the five newest, because of the descending created_at order.
            val recentes = reservations.take(5).map {
                DashboardReservation(
                    it.id,
                    it.montant ?: 0L,
                    it.statut ?: "en_attente",
                    it.dateDebut ?: "",
                    it.dateFin ?: "",
                )
            }

            DashboardStats(
                prenom               = provider?.prenom ?: "Propriétaire",
                compteStatut         = provider?.statut ?: "actif",
                totalListings        = totalApartments,
                activeListings       = disponibles,
                inactiveListings     = occupes,
                enAttenteListings    = enAttente,
                totalReservations    = totalReservations,
                revenus              = revenusMois,
                lastReservations     = recentes,
            )
        }}
}
