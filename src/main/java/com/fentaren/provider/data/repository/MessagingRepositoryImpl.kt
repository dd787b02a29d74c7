/*
 * Provides the provider side of messaging over Supabase: reading conversations and messages,
 * sending a message, and streaming new messages live. Every suspending call runs its network work
 * on the injected io dispatcher and wraps it in runCatching, so errors come back as Result.failure
 * instead of being thrown. fetchConversations joins three table reads in memory. sendMessage
 * inserts a message and then calls NotificationRepository. subscribeToMessages builds a cold Flow
 * that opens its Realtime channel only when collected.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.data.remote.dto.ApartmentBasicDto
import com.fentaren.provider.data.remote.dto.ConversationRawDto
import com.fentaren.provider.data.remote.dto.MessageDto
import com.fentaren.provider.data.remote.dto.MessageInsertDto
import com.fentaren.provider.data.remote.dto.ProfileBasicDto
import com.fentaren.provider.domain.model.Conversation
import com.fentaren.provider.domain.model.Message
import com.fentaren.provider.domain.repository.MessagingRepository
import com.fentaren.provider.domain.repository.NotificationRepository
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessagingRepositoryImpl @Inject constructor(
    private val supabase: SupabaseClient,
    private val notificationRepository: NotificationRepository,
    private val io: CoroutineDispatcher,
) : MessagingRepository {

    private companion object {
        const val CONVERSATIONS_TABLE = "conversations"
        const val MESSAGES_TABLE = "messages"
        /**
         * sendMessage checks this limit against the untrimmed content, so surrounding whitespace
         * counts toward the 4000 characters.
         */
        const val MAX_CONTENT_LENGTH = 4000
    }

    // ── Conversations ─────────────────────────────────────────────

    /**
     * Charge les conversations du provider, enrichies des infos guest (profiles)
     * et hôtel (apartments) en 3 requêtes Supabase.
     */
    override suspend fun fetchConversations(providerId: String): Result<List<Conversation>> =
        runCatching {
            withContext(io) {
                // 1. Charger les conversations brutes
                val rawConvs = supabase.from(CONVERSATIONS_TABLE)
                    .select {
                        // The only filter is provider_id, so the result holds every conversation
                        // of this provider, newest last_message_at first, and the final map keeps
                        // that order.
                        filter { eq("provider_id", providerId) }
                        order("last_message_at", Order.DESCENDING)
                    }
                    .decodeList<ConversationRawDto>()

                // Returning early here means no profiles or apartments query is sent when the
                // provider has no conversations.
                if (rawConvs.isEmpty()) return@withContext emptyList()

                // 2. Charger les profils guests en une seule requête IN
                val guestIds = rawConvs.map { it.guestId }.distinct()
                // If two profiles share an id, associateBy keeps the last one. A guestId with no
                // matching profile leaves guest null, which gives a null name and a null phone.
                val profileMap: Map<String, ProfileBasicDto> =
                    if (guestIds.isEmpty()) emptyMap()
                    else supabase.from("profiles")
                        .select(columns = Columns.raw("id,prenom,nom,telephone")) {
                            filter { isIn("id", guestIds) }
                        }
                        .decodeList<ProfileBasicDto>()
                        .associateBy { it.id }

                // 3. Charger les appartements en une seule requête IN
                val aptIds = rawConvs.mapNotNull { it.apartmentId }.distinct()
                val apartmentMap: Map<String, ApartmentBasicDto> =
                    if (aptIds.isEmpty()) emptyMap()
                    else supabase.from("apartments")
                        .select(columns = Columns.raw("id,type_bien,quartier,images")) {
                            filter { isIn("id", aptIds) }
                        }
                        .decodeList<ApartmentBasicDto>()
                        .associateBy { it.id }

                // 4. Assembler les objets domaine
                rawConvs.map { raw ->
                    val guest = profileMap[raw.guestId]
                    // A conversation can have no apartment, so apartmentId is nullable and the
                    // lookup is skipped. An id with no matching row also gives null.
                    val hotel = raw.apartmentId?.let { apartmentMap[it] }
                    // Worked example for guestName: prenom "Awa" with nom null gives "Awa " and
                    // trims to "Awa". If both are null the string is " ", which trims to blank and
                    // becomes null.
                    Conversation(
                        id                = raw.id,
                        guestId           = raw.guestId,
                        providerId        = raw.providerId,
                        apartmentId       = raw.apartmentId,
                        lastMessageAt     = raw.lastMessageAt,
                        lastMessagePreview = raw.lastMessagePreview,
                        createdAt         = raw.createdAt,
                        guestName         = guest?.let { "${it.prenom ?: ""} ${it.nom ?: ""}".trim().ifBlank { null } },
                        guestPhone        = guest?.telephone,
                        apartmentName     = hotel?.displayName?.ifBlank { null },
                        apartmentImage    = hotel?.images?.firstOrNull(),
                    )
                }
            }
        }

    // ── Messages ──────────────────────────────────────────────────

    override suspend fun fetchMessages(
        conversationId: String,
        limit: Int,
    ): Result<List<Message>> = runCatching {
        // Sorting is ascending before limit is applied, so this returns the earliest `limit`
        // messages of the conversation in chronological order.
        withContext(io) {
            supabase.from(MESSAGES_TABLE)
                .select {
                    filter { eq("conversation_id", conversationId) }
                    order("created_at", Order.ASCENDING)
                    limit(limit.toLong())
                }
                .decodeList<MessageDto>()
                .map { it.toDomain() }
        }
    }

    override suspend fun sendMessage(
        conversationId: String,
        content: String,
    ): Result<Message> = runCatching {
        withContext(io) {
            // The sender is the signed-in Supabase user. Without a session the exception is caught
            // by the outer runCatching and returned as a failure before anything is inserted.
            val senderId = supabase.auth.currentUserOrNull()?.id
                ?: throw IllegalStateException("Vous devez être connecté pour envoyer un message.")

            // This check is applied before trimming. A whitespace-only message is therefore
            // rejected, and require failures also become Result.failure.
            require(content.isNotBlank()) { "Le message ne peut pas être vide." }
            require(content.length <= MAX_CONTENT_LENGTH) {
                "Le message dépasse $MAX_CONTENT_LENGTH caractères."
            }

            // isProvider is always true here because this repository sends messages as the
            // provider.
            val dto = MessageInsertDto(
                conversationId = conversationId,
                senderId       = senderId,
                content        = content.trim(),
                isProvider     = true,
            )

            // Insérer le message et récupérer la ligne insérée
            val message = supabase.from(MESSAGES_TABLE)
                .insert(listOf(dto)) { select() }
                .decodeList<MessageDto>()
                .first()
                .toDomain()

            // Notifier le guest ; un échec n'empêche pas l'envoi
            runCatching {
                // The inner runCatching discards any notification error, so the already inserted
                // message is still returned as a success.
                notificationRepository.notifyNewMessage(conversationId, message.content)
            }

            message
        }
    }

    /**
     * Abonne à Realtime : émet les nouveaux messages INSERT dans la conversation.
     * Utilise le canal `host-conv-$conversationId`.
     */
    override fun subscribeToMessages(conversationId: String): Flow<Message> {
        // The channel name is derived from the conversation id, so each conversation gets its own
        // channel.
        val channel = supabase.realtime.channel("host-conv-$conversationId")

        // The server-side filter limits the stream to INSERTs on messages with this
        // conversation_id. onStart subscribes once collection begins. onCompletion unsubscribes
        // when the collector stops, whether it finishes normally, fails or is cancelled, and it
        // ignores errors from unsubscribe.
        return channel
            .postgresChangeFlow<PostgresAction.Insert>(schema = "public") {
                table = MESSAGES_TABLE
                filter("conversation_id", FilterOperator.EQ, conversationId)
            }
            .map { change -> change.decodeRecord<MessageDto>().toDomain() }
            .onStart { channel.subscribe() }
            .onCompletion { runCatching { channel.unsubscribe() } }
    }
}
