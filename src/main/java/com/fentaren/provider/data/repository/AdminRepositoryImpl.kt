/*
 * Reads and updates admin data through the Supabase client: each suspend call switches to the
 * injected dispatcher and wraps its queries in runCatching, so any thrown error comes back as a
 * failed Result. Lists that show people's names are built with a second batched query keyed by the
 * distinct ids from the first query, then joined in memory through an id-keyed map. The stats call
 * counts rows on the client from three unfiltered selects. The realtime method returns a flow that
 * subscribes its channel when collection starts and unsubscribes when collection ends, whether it
 * ends normally, by cancellation or by error.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.AdminRepository
import com.fentaren.provider.feature.admin.AdminSupportConversation
import com.fentaren.provider.feature.admin.AdminSupportMessage
import com.fentaren.provider.feature.admin.GlobalStats
import com.fentaren.provider.feature.admin.PendingApartment
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.decodeRecord
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.json.JsonObject

/**
 * Implémentation du repository Admin.
 *
 * Les requêtes retournent [Result] — aucune exception ne remonte
 * hors des blocs [runCatching].
 */
@Singleton
class AdminRepositoryImpl @Inject constructor(
    private val supabase: SupabaseClient,
    private val io: CoroutineDispatcher,
) : AdminRepository {

    // ── fetchPendingApartments ────────────────────────────────────────────────

    /**
     * Annonces en attente d'approbation, avec la ville et le nom du fournisseur.
     */
    override suspend fun fetchPendingApartments(): Result<List<PendingApartment>> =
        withContext(io) {
            // Only rows with statut "en_attente" are fetched, oldest created_at first, so the UI
            // list keeps submission order.
            runCatching {
                // 1 — Annonces en attente
                val apartments = supabase.from("apartments")
                    .select(columns = Columns.raw("id,type_bien,quartier,ville,provider_id")) {
                        filter { eq("statut", "en_attente") }
                        order("created_at", Order.ASCENDING)
                    }.decodeList<ApartmentAdminDto>()

                // Returning from the runCatching lambda yields a successful empty list and skips
                // the providers query entirely.
                if (apartments.isEmpty()) return@runCatching emptyList<PendingApartment>()

                // 2 — Noms des fournisseurs (une seule requête groupée)
                val providerIds = apartments.mapNotNull { it.providerId }.distinct()
                // The provider query is skipped when every apartment has a null provider_id;
                // otherwise a single IN query covers all distinct ids.
                val providersMap: Map<String, ProviderNameDto> = if (providerIds.isEmpty()) {
                    emptyMap()
                } else {
                    supabase.from("providers")
                        .select(columns = Columns.raw("id,prenom,nom")) {
                            filter { isIn("id", providerIds) }
                        }.decodeList<ProviderNameDto>().associateBy { it.id }
                }

                // 3 — Mapping DTO → modèle UI
                apartments.map { dto ->
                    val provider    = providersMap[dto.providerId]
                    // With prenom "Ana" and nom null the template gives "Ana " and trim leaves
                    // "Ana"; both null gives an empty string, while "Inconnu" appears only when no
                    // provider row matched the id.
                    val providerName = provider?.let { "${it.prenom.orEmpty()} ${it.nom.orEmpty()}".trim() } ?: "Inconnu"
                    // typeBien "studio" becomes "Studio"; null falls back to "Annonce", and an
                    // empty string stays empty.
                    val typeLabel   = dto.typeBien?.replaceFirstChar { it.uppercaseChar() } ?: "Annonce"
                    PendingApartment(
                        id      = dto.id,
                        displayTitle = typeLabel,
                        ville   = dto.ville ?: "",
                        quartier = dto.quartier ?: "",
                        providerName = providerName,
                    )
                }
            }
        }

    // ── fetchGlobalStats ──────────────────────────────────────────────────────

    /**
     * Agrège les stats globales via 3 requêtes simples ; les stats sont
     * calculées côté client.
     */
    override suspend fun fetchGlobalStats(): Result<GlobalStats> =
        withContext(io) {
            // The three selects run one after another, and a failure in any of them fails the
            // whole Result.
            runCatching {
                // Fournisseurs
                val providers = supabase.from("providers")
                    .select(columns = Columns.raw("id"))
                    .decodeList<ProviderNameDto>()

                // Annonces
                val apartments = supabase.from("apartments")
                    .select(columns = Columns.raw("id,disponible,statut"))
                    .decodeList<ApartmentAdminDto>()

                // Réservations — décodées en JSON brut (montant + statut)
                val reservationsRaw = supabase.from("reservations")
                    .select(columns = Columns.raw("id,montant,statut"))
                    .decodeList<JsonObject>()

                // Calcul du revenu total (réservations confirmées) depuis les raw JSON
                val totalRevenue = runCatching {
                    // toString on a JSON string keeps its quotes, hence the trim on statut. A
                    // numeric montant 15000 parses to 15000, while a decimal such as 15000.5 or a
                    // quoted "15000" gives null and counts as 0. The inner runCatching turns any
                    // error here into a revenue of 0 instead of a failed result.
                    reservationsRaw
                        .filter { it["statut"]?.toString()?.trim('"') == "confirmee" }
                        .sumOf { it["montant"]?.toString()?.toLongOrNull() ?: 0L }
                }.getOrDefault(0L)

                // Active listings are all rows whose statut is neither "en_attente" nor "rejete",
                // so a null statut counts as active. The reservation total counts every status.
                GlobalStats(
                    totalProviders     = providers.size,
                    totalListings      = apartments.size,
                    activeListings     = apartments.count { it.statut != "en_attente" && it.statut != "rejete" },
                    pendingListings    = apartments.count { it.statut == "en_attente" },
                    totalReservations  = reservationsRaw.size,
                    totalRevenu        = totalRevenue,
                )
            }
        }

    // ── fetchSupportConversations ─────────────────────────────────────────────

    override suspend fun fetchSupportConversations(): Result<List<AdminSupportConversation>> =
        withContext(io) {
            runCatching {
                // Only the 50 conversations with the latest last_message_at are loaded, newest
                // first.
                val convs = supabase.from("support_conversations")
                    .select(columns = Columns.ALL) {
                        order("last_message_at", Order.DESCENDING)
                        limit(50)
                    }.decodeList<SupportConvAdminDto>()

                // An empty result returns early so no profiles query is sent.
                if (convs.isEmpty()) return@runCatching emptyList<AdminSupportConversation>()

                // Charge les profils clients en une seule requête
                val userIds = convs.mapNotNull { it.userId }.distinct()
                // Client names come from profiles, not providers, with one IN query over the
                // distinct non-null user ids.
                val profilesMap: Map<String, ProfileNameDto> = if (userIds.isEmpty()) {
                    emptyMap()
                } else {
                    supabase.from("profiles")
                        .select(columns = Columns.raw("id,prenom,nom")) {
                            filter { isIn("id", userIds) }
                        }.decodeList<ProfileNameDto>().associateBy { it.id }
                }

                convs.map { dto ->
                    val profile    = profilesMap[dto.userId]
                    // "Client" is used only when no profile matched; a profile whose names are
                    // both null yields an empty string.
                    val clientName = profile?.let { "${it.prenom.orEmpty()} ${it.nom.orEmpty()}".trim() } ?: "Client"
                    // lastMessageAt falls back to createdAt and then to an empty string when both
                    // are null.
                    AdminSupportConversation(
                        id              = dto.id,
                        userName        = clientName,
                        lastMessage     = dto.lastMessage,
                        lastMessageAt   = dto.lastMessageAt ?: dto.createdAt ?: "",
                    )
                }
            }
        }

    // ── updateApartmentStatut ─────────────────────────────────────────────────

    /**
     * Diagnostic si l'UPDATE échoue avec "aucune ligne modifiée" :
     *  1. L'utilisateur connecté n'a pas providers.is_admin = true
     *  2. La migration 0009_apartments_rls_fix.sql n'a pas été exécutée
     *  3. L'annonce n'existe pas (id invalide ou déjà supprimée)
     */
    override suspend fun updateApartmentStatut(id: String, statut: String): Result<Unit> =
        withContext(io) {
            runCatching {
                // Asking for the updated rows back is what lets the code detect an update that
                // matched nothing, because without select() the call returns no rows to count.
                val updated = supabase.from("apartments")
                    .update(ApartmentStatutUpdateDto(statut = statut)) {
                        filter { eq("id", id) }
                        // .select() demande le retour des lignes modifiées
                        select()
                    }
                    .decodeList<ApartmentStatutUpdateDto>()

                // An empty list means the id filter or the table's row-level policy matched no
                // row; error throws, and runCatching turns it into a failed Result carrying this
                // message.
                if (updated.isEmpty()) {
                    error(
                        "Aucune ligne modifiée. Vérifie que :\n" +
                        "1) Tu es connecté avec un compte admin (providers.is_admin = true)\n" +
                        "2) La migration 0009_apartments_rls_fix.sql a été exécutée\n" +
                        "3) L'annonce existe encore (id=$id)"
                    )
                }
            }
        }

    // ── fetchSupportMessages ──────────────────────────────────────────────────

    override suspend fun fetchSupportMessages(conversationId: String): Result<List<AdminSupportMessage>> =
        withContext(io) {
            runCatching {
                // Messages come back in created_at order, oldest first, ready for a chat display.
                supabase.from("support_messages")
                    .select(columns = Columns.ALL) {
                        filter { eq("conversation_id", conversationId) }
                        order("created_at", Order.ASCENDING)
                    }.decodeList<SupportMsgAdminDto>().map { it.toDomain() }
            }
        }

    // ── sendSupportReply ──────────────────────────────────────────────────────

    /**
     * Envoie un message côté admin (is_from_admin = true).
     */
    override suspend fun sendSupportReply(
        conversationId: String,
        content: String,
    ): Result<AdminSupportMessage> = withContext(io) {
        runCatching {
            // Without a signed-in user the call fails here, before any insert is attempted.
            val senderId = supabase.auth.currentUserOrNull()?.id
                ?: error("Non authentifié.")

            // The content is trimmed before insert, and an empty string is not rejected here. The
            // inserted row is returned by select() and mapped. If no row comes back, first()
            // throws and the Result becomes a failure.
            supabase.from("support_messages")
                .insert(
                    listOf(
                        SupportMsgAdminInsertDto(
                            conversationId = conversationId,
                            senderId       = senderId,
                            content        = content.trim(),
                            isFromAdmin    = true,
                        )
                    )
                ) { select() }
                .decodeList<SupportMsgAdminDto>()
                .first()
                .toDomain()
        }
    }

    /**
     * Flow Realtime — nouveaux messages dans la conversation (INSERT).
     *
     * Chaque appel crée son propre canal : l'abonnement démarre à la collecte
     * et se termine à la fin du flow.
     */
    override fun subscribeToSupportMessages(conversationId: String): Flow<AdminSupportMessage> {
        // The channel is created when this method is called, not when the flow is collected; its
        // name is derived from the conversation id.
        val channel = supabase.realtime.channel("admin-support-$conversationId")

        // Only INSERT events on public.support_messages are delivered, and the conversation filter
        // is applied by the server, so each emitted record is decoded and mapped to a domain
        // message.
        val insertFlow = channel
            .postgresChangeFlow<PostgresAction.Insert>(schema = "public") {
                table  = "support_messages"
                filter("conversation_id", FilterOperator.EQ, conversationId)
            }
            .map { it.decodeRecord<SupportMsgAdminDto>().toDomain() }

        // onStart runs subscribe before upstream collection begins, and onCompletion runs
        // unsubscribe on normal end, cancellation or error alike, so the socket subscription lasts
        // exactly as long as a collector.
        return insertFlow
            .onStart    { channel.subscribe() }   // Active la subscription WebSocket
            .onCompletion { channel.unsubscribe() }
    }
}
