/*
 * Sends a push notification to one user by invoking the `send-push-notification` Supabase Edge
 * Function. Each public suspend method builds a French title, body and type for one event and
 * passes them to sendRaw, with a lambda that adds optional extra data entries. sendRaw skips blank
 * user ids, makes the call on the injected dispatcher, builds the JSON payload, and logs any
 * failure instead of throwing. The class keeps no mutable state, so calls need no particular
 * order.
 */
package com.fentaren.provider.core.notifications

import android.util.Log
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.functions.functions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Déclenche l'Edge Function `send-push-notification` pour notifier un utilisateur.
 * Les échecs sont journalisés et ne sont pas propagés à l'appelant.
 */
@Singleton
class PushNotificationDispatcher @Inject constructor(
    private val supabase: SupabaseClient,
    private val io: CoroutineDispatcher,
) {
    suspend fun notifyGuestBookingConfirmed(
        guestUserId: String,
        apartmentName: String?,
        bookingId: String?,
    ) {
        // A null or blank name falls back to a generic label; "  " gives "votre logement". The
        // data lambda still sends the raw name, so a blank name still goes out as apartment_name.
        val aptLabel = apartmentName?.takeIf { it.isNotBlank() } ?: "votre logement"
        sendRaw(
            userId = guestUserId,
            title = "Réservation confirmée",
            body = "Votre réservation pour $aptLabel a été confirmée par l'hôte.",
            type = "booking_confirmed",
            sendEmail = false,
            dataBuilder = {
                apartmentName?.let { put("apartment_name", it) }
                bookingId?.let { put("booking_id", it) }
            },
        )
    }

    suspend fun notifyGuestBookingCancelled(
        guestUserId: String,
        apartmentName: String?,
        bookingId: String?,
    ) {
        val aptLabel = apartmentName?.takeIf { it.isNotBlank() } ?: "votre logement"
        // Cancellation goes out with the generic type booking_update, so only the title and body
        // set it apart from a confirmation's booking_confirmed.
        sendRaw(
            userId = guestUserId,
            title = "Réservation annulée",
            body = "Votre réservation pour $aptLabel a été annulée par l'hôte.",
            type = "booking_update",
            sendEmail = false,
            dataBuilder = {
                apartmentName?.let { put("apartment_name", it) }
                bookingId?.let { put("booking_id", it) }
            },
        )
    }

    suspend fun notifyNewMessage(
        recipientUserId: String,
        senderDisplayName: String,
        preview: String,
        conversationId: String,
    ) {
        // The preview is cut to its first 140 characters, so a 200-character message sends 140.
        // conversation_id is always put, so this payload always carries data.
        sendRaw(
            userId = recipientUserId,
            title = senderDisplayName,
            body = preview.take(140),
            type = "new_message",
            sendEmail = false,
            dataBuilder = {
                put("conversation_id", conversationId)
            },
        )
    }

    private suspend fun sendRaw(
        userId: String,
        title: String,
        body: String,
        type: String,
        sendEmail: Boolean,
        dataBuilder: JsonObjectBuilder.() -> Unit = {},
    ) {
        // A blank id returns before any network call, with nothing logged.
        if (userId.isBlank()) return
        // Any exception from the invocation becomes a logged warning and never reaches the caller.
        runCatching {
            withContext(io) {
                supabase.functions.invoke(
                    function = "send-push-notification",
                    body = buildJsonObject {
                        put("user_id", userId)
                        put("title", title)
                        put("body", body)
                        put("type", type)
                        put("send_email", sendEmail)
                        // Le champ "data" n'est envoyé que s'il contient au moins une entrée
                        val data = buildJsonObject(dataBuilder)
                        // If the builder puts no entries, for example when both apartmentName and
                        // bookingId are null, the payload has no "data" key at all.
                        if (data.isNotEmpty()) put("data", data)
                    },
                )
            }
        }.onFailure {
            // Only the exception message is logged, not the stack trace.
            Log.w(TAG, "send-push-notification KO pour $userId ($type) : ${it.message}")
        }
    }

    private companion object {
        const val TAG = "PushDispatcher"
    }
}
