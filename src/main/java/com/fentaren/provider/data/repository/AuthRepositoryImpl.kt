/*
 * Implements the authentication repository on top of a Supabase client. It covers email sign-in,
 * sign-up that also writes profile and provider rows, sign-up OTP confirmation and resend,
 * password reset by emailed code, and sign-out. Each suspending call switches to the injected io
 * dispatcher and returns failures as a Result rather than throwing. Emails are trimmed and
 * lowercased before every auth call so that differently cased input maps to one account. Sign-in
 * and sign-out also register or unregister the push token, and errors there never fail the
 * surrounding auth call.
 */
package com.fentaren.provider.data.repository

import android.util.Log
import com.fentaren.provider.core.notifications.FcmTokenManager
import com.fentaren.provider.data.remote.dto.ProfileDto
import com.fentaren.provider.data.remote.dto.ProviderUpsertDto
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.SignUpResult
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.postgrest.from
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val supabase: SupabaseClient,
    private val io: CoroutineDispatcher,
    private val fcmTokenManager: FcmTokenManager,
) : AuthRepository {

    /**
     * Initializing is skipped until the stored session has been loaded; then only the
     * Authenticated state maps to true and every other session status maps to false.
     */
    override fun isLoggedInFlow(): Flow<Boolean> =
        supabase.auth.sessionStatus.filter { it !is SessionStatus.Initializing }.map { it is SessionStatus.Authenticated }

    /**
     * Reads the in-memory current session, so it returns null whenever nobody is signed in;
     * currentUserEmail does the same.
     */
    override fun currentUserId(): String? = supabase.auth.currentSessionOrNull()?.user?.id

    override fun currentUserEmail(): String? = supabase.auth.currentSessionOrNull()?.user?.email

    override suspend fun signIn(email: String, password: String): Result<Unit> =
        withContext(io) {
            runCatching {
                supabase.auth.signInWith(Email) {
                    // Only the email is normalized; the password is passed through untouched,
                    // including any surrounding spaces.
                    this.email = email.trim().lowercase()
                    this.password = password
                }
                // Runs only after signInWith returned without throwing; its own failure is
                // discarded, so a token registration error still leaves sign-in successful.
                runCatching { fcmTokenManager.registerCurrentToken() }
                // Makes the Result carry Unit instead of whatever the inner runCatching produced.
                Unit
            }
        }

    override suspend fun signUp(
        email: String,
        password: String,
        prenom: String,
        nom: String,
        telephone: String,
        whatsapp: String,
        entreprise: String?,
    ): Result<SignUpResult> =
        withContext(io) {
            runCatching {
                try {
                    // Only RestException is translated. Any other exception reaches the outer
                    // runCatching unchanged.
                    supabase.auth.signUpWith(Email) {
                        this.email = email.trim().lowercase()
                        this.password = password
                    }
                } catch (e: RestException) {
                    Log.e("SignUp", "RestException — statusCode=${e.statusCode} error=${e.error} description=${e.description}")
                    // The friendly message becomes the exception message that callers see in
                    // Result.failure, and the original exception is kept as the cause.
                    throw RuntimeException(signUpErrorMessage(e), e)
                }

                // Sans utilisateur courant, l'email doit d'abord être confirmé.
                val userId = supabase.auth.currentUserOrNull()?.id
                    ?: return@runCatching SignUpResult.NeedsEmailConfirmation

                // Upsert profil + provider, non bloquants (best-effort).
                runCatching {
                    // Profile rows are always written with role "host" and locale "fr". A failure
                    // here or in the providers upsert is swallowed.
                    supabase.from("profiles").upsert(listOf(
                        ProfileDto(
                            id         = userId,
                            nom        = nom.trim(),
                            prenom     = prenom.trim(),
                            telephone  = telephone.trim(),
                            role       = "host",
                            locale     = "fr",
                        )
                    ))
                }
                runCatching {
                    supabase.from("providers").upsert(listOf(
                        ProviderUpsertDto(
                            id            = userId,
                            nom           = nom.trim(),
                            prenom        = prenom.trim(),
                            telephone     = telephone.trim(),
                            whatsapp      = whatsapp.trim().ifBlank { telephone.trim() },
                            entreprise    = entreprise?.trim()?.takeIf { it.isNotBlank() },
                        )
                    ))
                }

                // Returned even when either upsert failed, because both are best-effort.
                SignUpResult.Success(userId)
            }
        }

    override suspend fun sendPasswordResetCode(email: String): Result<Unit> =
        withContext(io) {
            runCatching {
                supabase.auth.resetPasswordForEmail(email.trim().lowercase())
            }
        }

    override suspend fun resetPasswordWithCode(email: String, code: String, newPassword: String): Result<Unit> =
        withContext(io) {
            runCatching {
                // Order matters. The updateUser call relies on the session opened by verifying the
                // recovery code, and signOut then forces a fresh login with the new password. If
                // verification throws, neither later step runs.
                supabase.auth.verifyEmailOtp(
                    type  = OtpType.Email.RECOVERY,
                    email = email.trim().lowercase(),
                    token = code.trim(),
                )
                supabase.auth.updateUser { password = newPassword }
                supabase.auth.signOut()
            }
        }

    /** Vérifie le code OTP reçu pour confirmer l'inscription. */
    override suspend fun verifySignUpOtp(email: String, token: String): Result<Unit> =
        withContext(io) {
            runCatching {
                supabase.auth.verifyEmailOtp(
                    type  = OtpType.Email.SIGNUP,
                    email = email.trim().lowercase(),
                    token = token.trim(),
                )
                // Discards the verification response so the call yields Result<Unit>.
                Unit
            }
        }

    /** Renvoie le lien / code de confirmation d'inscription. */
    override suspend fun resendSignUpOtp(email: String): Result<Unit> =
        withContext(io) {
            runCatching {
                supabase.auth.resendEmail(
                    type  = OtpType.Email.SIGNUP,
                    email = email.trim().lowercase(),
                )
            }
        }

    override suspend fun signOut(): Result<Unit> =
        withContext(io) {
            runCatching {
                // Runs before signOut, while the session still exists. Its failure is ignored so
                // that sign-out always proceeds.
                runCatching { fcmTokenManager.unregisterCurrentToken() }
                supabase.auth.signOut()
            }
        }

    /**
     * Branches are checked top to bottom and the first match wins. A 422 therefore beats any
     * description. Status 400 with error "user_already_exists" falls to the "already" branch, and
     * 503 gives the server-error text. Status 400 with a blank error and no description yields
     * "Erreur inscription HTTP 400 : ?".
     */
    private fun signUpErrorMessage(e: RestException): String {
        val code        = e.statusCode
        val error       = e.error
        val description = e.description
        return when {
            code == 422
                -> "Cet email est déjà enregistré ou le format est invalide (422)."
            // Rate limiting is detected either by status 429 or by the error text, so a limit
            // reported under another status code is still caught.
            code == 429 || error.contains("rate_limit", ignoreCase = true)
                -> "Trop de tentatives — réessayez dans 1 heure (429)."
            description?.contains("already registered", ignoreCase = true) == true
                -> "Cet email est déjà enregistré."
            description?.contains("already exists", ignoreCase = true) == true
                -> "Cet email est déjà enregistré."
            error.contains("already", ignoreCase = true)
                -> "Cet email est déjà enregistré."
            code in 500..599
                -> "Erreur serveur Supabase ($code) — réessayez dans quelques instants."
            else
                -> "Erreur inscription HTTP $code : ${error.ifBlank { "?" }}${description?.let { " — $it" } ?: ""}"
        }
    }
}
