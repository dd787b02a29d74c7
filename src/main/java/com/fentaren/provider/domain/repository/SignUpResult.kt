package com.fentaren.provider.domain.repository

/**
 * Résultat d'une inscription.
 * L'utilisateur peut être connecté immédiatement (Success)
 * ou devoir confirmer son email avant (NeedsEmailConfirmation).
 */
sealed class SignUpResult {
    data class Success(val userId: String) : SignUpResult()
    /**
     * Has no userId, because the email must be confirmed before sign-in.
     */
    data object NeedsEmailConfirmation : SignUpResult()
}
