package com.fentaren.provider.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * Every suspend call reports failure through Result rather than a return value alone;
 * isLoggedInFlow and the current-user getters are plain, non-suspend calls.
 */
interface AuthRepository {
    /** true si une session valide existe (active). */
    fun isLoggedInFlow(): Flow<Boolean>
    /**
     * Not suspend, so it can be read anywhere; callers must handle null before using it as a
     * provider id.
     */
    fun currentUserId(): String?
    fun currentUserEmail(): String?

    suspend fun signIn(email: String, password: String): Result<Unit>

    /**
     * Inscription prestataire.
     * Retourne soit Success (session active immédiate) soit NeedsEmailConfirmation
     * (l'email doit être confirmé avant la connexion).
     */
    suspend fun signUp(
        email: String,
        password: String,
        prenom: String,
        nom: String,
        telephone: String,
        whatsapp: String,
        entreprise: String?,
    ): Result<SignUpResult>

    /**
     * Failure comes back as a Result, so callers decide what to show if sign-out fails.
     */
    suspend fun signOut(): Result<Unit>

    /** Vérifie le code OTP reçu par email après signUp. */
    suspend fun verifySignUpOtp(email: String, token: String): Result<Unit>

    /** Renvoie le code OTP de confirmation par email. */
    suspend fun resendSignUpOtp(email: String): Result<Unit>

    /** Envoie un code de réinitialisation de mot de passe à cet email. */
    suspend fun sendPasswordResetCode(email: String): Result<Unit>

    /** Vérifie le code et définit le nouveau mot de passe. */
    suspend fun resetPasswordWithCode(email: String, code: String, newPassword: String): Result<Unit>
}
