package com.fentaren.provider.core.notifications

import android.content.SharedPreferences
import com.google.firebase.messaging.FirebaseMessaging
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persists FCM device tokens to the `fcm_tokens` table.
 *
 * Safe to call any time — methods no-op when there's no signed-in user or no
 * cached/fetched token. Use [registerCurrentToken] on every login event and
 * on app start so the row stays attached to the active session.
 *
 * Errors are swallowed — this is a fire-and-forget persistence; if Firebase
 * isn't available the calls silently no-op.
 */
@Singleton
class FcmTokenManager @Inject constructor(
    private val supabase: SupabaseClient,
    private val storage: SharedPreferences,
    private val io: CoroutineDispatcher,
) {

    private companion object {
        const val KEY_FCM_TOKEN = "fcm_token"
        const val TABLE = "fcm_tokens"
    }

    /** Stores a newly issued token and uploads it for the signed-in user. */
    suspend fun handleNewToken(token: String) {
        // The token is cached before upload, so it is kept even when no user is signed in and the
        // upload no-ops.
        storage.edit().putString(KEY_FCM_TOKEN, token).apply()
        upload(token)
    }

    /** Called after login / on app start. No-op if we don't have a token yet. */
    suspend fun registerCurrentToken() {
        // A freshly fetched Firebase token wins over the cached one. The cache is used only when
        // Firebase fails, and with neither available nothing is uploaded.
        val token = fetchFirebaseToken() ?: storage.getString(KEY_FCM_TOKEN, null) ?: return
        // The token is written back to the cache so that unregisterCurrentToken, which reads only
        // the cache, deletes the same token that was just uploaded.
        storage.edit().putString(KEY_FCM_TOKEN, token).apply()
        upload(token)
    }

    /**
     * Call before clearing the session so the next login from a different
     * account doesn't inherit pushes meant for the old one. Deletes the
     * (token, user) row from `fcm_tokens`.
     */
    suspend fun unregisterCurrentToken() {
        // Only the cached token is used here, with no Firebase fetch. This must run while the
        // session still exists, because the row is matched on the current user's id.
        val token = storage.getString(KEY_FCM_TOKEN, null) ?: return
        runCatching {
            withContext(io) {
                val userId = supabase.auth.currentUserOrNull()?.id ?: return@withContext
                supabase.from(TABLE).delete {
                    filter {
                        eq("token", token)
                        eq("user_id", userId)
                    }
                }
            }
        }
    }

    private suspend fun upload(token: String) {
        runCatching {
            withContext(io) {
                val userId = supabase.auth.currentUserOrNull()?.id ?: return@withContext
                supabase.from(TABLE).upsert(
                    FcmTokenUpsertDto(
                        userId    = userId,
                        token     = token,
                        platform  = "android",
                        app       = "provider",
                    )
                ) {
                    // Upsert on the token column so a re-registered token is
                    // rebound to the current user.
                    onConflict = "token"
                }
            }
        }
    }

    /**
     * Bridge Firebase's task-based token API into a coroutine. Returns null if
     * the token can't be obtained so callers can decide whether to fall back
     * to a cached token.
     */
    private suspend fun fetchFirebaseToken(): String? = suspendCancellableCoroutine { cont ->
        runCatching {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    if (cont.isActive) cont.resume(token)
                }
                .addOnFailureListener {
                    // Every resume checks isActive so a cancelled continuation is never resumed.
                    if (cont.isActive) cont.resume(null)
                }
        }.onFailure {
            // This branch covers FirebaseMessaging.getInstance() or token throwing synchronously,
            // such as when Firebase is unavailable, and treats that as no token.
            if (cont.isActive) cont.resume(null)
        }
    }

    @Serializable
    private data class FcmTokenUpsertDto(
        @SerialName("user_id") val userId: String,
        val token: String,
        val platform: String = "android",
        val app: String = "provider",
    )
}
