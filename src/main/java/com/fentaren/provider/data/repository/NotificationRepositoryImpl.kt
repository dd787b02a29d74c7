/*
 * Backs the notification repository with Supabase: it reads and updates the signed-in user's rows
 * in the notifications table, streams them by re-querying on each realtime change, and sends
 * booking and message events out by email through an edge function, by push through the injected
 * dispatcher, and as in-app rows. Database and function calls go through fetchInternal,
 * insertSelfNotification and sendEmail, which switch to the injected io dispatcher. Methods that
 * need a user id read it from auth at call time rather than storing it. The notify methods swallow
 * failures for each channel instead of returning a Result.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.core.notifications.PushNotificationDispatcher
import com.fentaren.provider.data.remote.dto.NotificationDto
import com.fentaren.provider.data.remote.dto.NotificationInsertDto
import com.fentaren.provider.data.remote.dto.NotificationReadPatchDto
import com.fentaren.provider.data.remote.dto.SendEmailRequest
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.Notification
import com.fentaren.provider.domain.model.NotificationType
import com.fentaren.provider.domain.repository.NotificationRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps no mutable state of its own, so the single shared instance holds only the injected client,
 * serializer, dispatcher and push sender.
 */
@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val supabase: SupabaseClient,
    private val json: Json,
    private val io: CoroutineDispatcher,
    private val pushDispatcher: PushNotificationDispatcher,
) : NotificationRepository {

    /**
     * With no signed-in user this returns a successful empty list, not a failure. Any query or
     * decoding error becomes Result.failure through runCatching.
     */
    override suspend fun fetch(limit: Int): Result<List<Notification>> = runCatching {
        val uid = supabase.auth.currentUserOrNull()?.id ?: return@runCatching emptyList()
        fetchInternal(uid, limit)
    }

    // Reloads the user's notifications on every realtime change to their rows.
    override fun observe(): Flow<List<Notification>> {
        // Without a user the flow emits one empty list and completes without opening a channel.
        // The channel name carries the uid, so user abc gets notifications-abc.
        val uid = supabase.auth.currentUserOrNull()?.id ?: return flowOf(emptyList())
        val channel = supabase.realtime.channel("notifications-$uid")
        val changes = channel.postgresChangeFlow<PostgresAction>("public") {
            table = TABLE
            filter("user_id", FilterOperator.EQ, uid)
        }
        // The change payload is ignored, and each event triggers a full re-fetch of up to
        // DEFAULT_LIMIT rows. A failed re-fetch maps to null and is dropped by filterNotNull, so
        // collectors keep the last list instead of receiving an error.
        return changes
            .map { runCatching { fetchInternal(uid) }.getOrNull() }
            .filterNotNull()
            .onStart {
                // Subscribing happens when collection starts and before the first fetch, so a
                // change that lands during that fetch still triggers a reload. The initial list is
                // emitted only if the fetch succeeds, and the channel is unsubscribed when
                // collection ends.
                channel.subscribe()
                runCatching { fetchInternal(uid) }.getOrNull()?.let { emit(it) }
            }
            .onCompletion { channel.unsubscribe() }
    }

    /**
     * Patches only the row whose id matches, applying the read flag carried by
     * NotificationReadPatchDto.
     */
    override suspend fun markAsRead(id: String): Result<Unit> = runCatching {
        withContext(io) {
            supabase.from(TABLE).update(NotificationReadPatchDto()) {
                filter { eq("id", id) }
            }
        }
    }

    override suspend fun markAllAsRead(): Result<Unit> = runCatching {
        withContext(io) {
            // Unlike fetch, a missing user is a failure here; the thrown exception is captured by
            // runCatching as Result.failure.
            val uid = supabase.auth.currentUserOrNull()?.id
                ?: throw IllegalStateException("Vous devez être connecté.")
            supabase.from(TABLE).update(NotificationReadPatchDto()) {
                filter {
                    eq("user_id", uid)
                    // Only rows that are still unread are patched, so rows already marked read are
                    // left untouched.
                    eq("is_read", false)
                }
            }
        }
    }

    /**
     * Email, push and in-app insert run in that order. Because each exception is discarded, the
     * caller gets no signal about which channels failed.
     */
    override suspend fun notifyBookingConfirmed(booking: Booking) {
        // Each dispatch runs in its own runCatching so one failure does not stop the others.
        // 1. Email — transactional confirmation to the guest
        runCatching {
            sendEmail(
                SendEmailRequest(
                    type = NotificationType.BOOKING_CONFIRMED.raw,
                    userId = booking.userId,
                    data = buildMap {
                        // When a snapshot or its field is null, the key is left out of the map
                        // rather than sent as null.
                        booking.apartmentSnapshot?.name?.let { put("apartmentName", it) }
                        put("checkIn", booking.checkIn.toString())
                        put("checkOut", booking.checkOut.toString())
                        // toLong drops the fractional part, so a total of 149.99 in EUR is sent as
                        // "149 EUR".
                        put("total", "${booking.totalPrice.toLong()} ${booking.currency}")
                        booking.guestSnapshot?.prenom?.let { put("guestName", it) }
                    },
                ),
            )
        }
        // 2. Push — to the guest
        runCatching {
            pushDispatcher.notifyGuestBookingConfirmed(
                guestUserId = booking.userId,
                apartmentName = booking.apartmentSnapshot?.name,
                bookingId = booking.id,
            )
        }
        // 3. In-app — insert to self (provider) confirming the action
        val guestLabel = listOfNotNull(
            booking.guestSnapshot?.prenom,
            booking.guestSnapshot?.nom,
        ).joinToString(" ").trim().ifBlank { "le client" }
        // The guest label joins first and last name, skipping nulls, and trims the result; prenom
        // "Ana" with nom "" gives "Ana", and all-blank names fall back to a generic label.
        runCatching {
            // The in-app row is addressed to the signed-in provider, not to the guest.
            insertSelfNotification(
                type = NotificationType.BOOKING_CONFIRMED.raw,
                title = "Réservation confirmée",
                body = "Vous avez confirmé la réservation de $guestLabel.",
            )
        }
    }

    /**
     * Cancellation sends no email, only the guest push and the provider's own in-app row.
     */
    override suspend fun notifyBookingCancelled(booking: Booking) {
        // Push to the guest
        runCatching {
            pushDispatcher.notifyGuestBookingCancelled(
                guestUserId = booking.userId,
                apartmentName = booking.apartmentSnapshot?.name,
                bookingId = booking.id,
            )
        }
        // In-app: inform the provider who cancelled
        val guestLabel = listOfNotNull(
            booking.guestSnapshot?.prenom,
            booking.guestSnapshot?.nom,
        ).joinToString(" ").trim().ifBlank { "le client" }
        runCatching {
            insertSelfNotification(
                type = NotificationType.BOOKING_CONFIRMED.raw,
                title = "Réservation annulée",
                body = "Vous avez annulé la réservation de $guestLabel.",
            )
        }
    }

    override suspend fun notifyNewMessage(conversationId: String, preview: String) {
        // Email and push share this single runCatching, so a failed email send also skips the
        // push.
        runCatching {
            withContext(io) {
                // If no conversation matches conversationId, the lookup yields null and nothing is
                // sent.
                val conversationGuest =
                    supabase
                        .from(CONVERSATIONS_TABLE)
                        .select(columns = Columns.raw("guest_id")) {
                            filter { eq("id", conversationId) }
                            limit(1)
                        }
                        .decodeList<ConversationGuestProjection>()
                        .firstOrNull()

                // 1. Email — persisted inbox + email copy for the guest
                conversationGuest?.let { guestProjection ->
                    sendEmail(
                        SendEmailRequest(
                            type = NotificationType.NEW_MESSAGE.raw,
                            userId = guestProjection.guestId,
                            data = mapOf("preview" to preview.take(160)),
                        ),
                    )
                    // 2. Push using the resolved provider display name.
                    val senderName = resolveSenderDisplayName()
                    // The push receives the full preview, while the email data carries only its
                    // first 160 characters.
                    pushDispatcher.notifyNewMessage(
                        recipientUserId = guestProjection.guestId,
                        senderDisplayName = senderName,
                        preview = preview,
                        conversationId = conversationId,
                    )
                }
            }
        }
    }

    /**
     * Returns a display name for the currently authenticated provider, resolved
     * from the `providers` table. Uses `entreprise` when set, else `"$prenom $nom"`.
     * Falls back to a default name if the profile is incomplete. Never throws.
     */
    private suspend fun resolveSenderDisplayName(): String {
        // The fixed default name is returned when no user is signed in, when the lookup fails or
        // finds no row, and when both the company and the joined names are blank.
        val uid = supabase.auth.currentUserOrNull()?.id ?: return "Nestara"
        val row = runCatching {
            supabase
                .from("providers")
                .select(columns = Columns.raw("prenom,nom,entreprise")) {
                    filter { eq("id", uid) }
                    limit(1)
                }
                .decodeList<ProviderNameProjection>()
                .firstOrNull()
        }.getOrNull() ?: return "Nestara"
        // A blank entreprise counts as absent; entreprise " " with prenom Ana and nom null gives
        // "Ana".
        return row.entreprise?.takeIf { it.isNotBlank() }
            ?: "${row.prenom.orEmpty()} ${row.nom.orEmpty()}".trim().ifBlank { "Nestara" }
    }

    /**
     * Results come newest first, capped at limit rows. The uid is a parameter so observe can reuse
     * the one it captured instead of reading auth again on each change.
     */
    internal suspend fun fetchInternal(uid: String, limit: Int = DEFAULT_LIMIT): List<Notification> = withContext(io) {
        supabase
            .from(TABLE)
            .select(columns = Columns.ALL) {
                filter { eq("user_id", uid) }
                order("created_at", order = Order.DESCENDING)
                limit(limit.toLong())
            }
            .decodeList<NotificationDto>()
            .map { it.toDomain() }
    }

    private suspend fun insertSelfNotification(
        type: String,
        title: String,
        body: String,
    ) {
        withContext(io) {
            // Without a signed-in user the insert is silently skipped, and the caller cannot tell.
            val uid = supabase.auth.currentUserOrNull()?.id ?: return@withContext
            supabase.from(TABLE).insert(
                listOf(
                    NotificationInsertDto(
                        userId = uid,
                        type = type,
                        title = title,
                        body = body,
                    ),
                ),
            )
        }
    }

    private suspend fun sendEmail(request: SendEmailRequest) {
        withContext(io) {
            // The body is encoded with the injected Json instance, so that instance's
            // configuration decides the exact payload the function receives.
            val jsonString = json.encodeToString(SendEmailRequest.serializer(), request)
            // The already encoded JSON string is sent as the raw body.
            supabase.functions.invoke(FUNCTION_SEND_EMAIL, builder = EmailRequestConfig(supabase.functions.config.defaultRegion, jsonString))
        }
    }

    /**
     * Holds the table names, the function name and the page size shared by the queries above.
     */
    private companion object {
        const val TABLE = "notifications"
        const val CONVERSATIONS_TABLE = "conversations"
        /**
         * observe relies on this default for all of its fetches, while fetch passes its own limit.
         */
        const val DEFAULT_LIMIT = 50
        const val FUNCTION_SEND_EMAIL = "send-email"
    }

    /**
     * Maps only the guest_id column that the conversation select requests; the field has no
     * default, so a row without it fails decoding.
     */
    @Serializable
    private data class ConversationGuestProjection(
        @SerialName("guest_id") val guestId: String,
    )

    /**
     * Every field defaults to null, so a provider row missing any of these columns still decodes.
     */
    @Serializable
    private data class ProviderNameProjection(
        val prenom: String? = null,
        val nom: String? = null,
        val entreprise: String? = null,
    )
}
