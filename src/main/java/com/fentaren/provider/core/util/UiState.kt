/*
 * Models the state of one asynchronous operation and turns failures into French messages for the
 * user. Because UiState is covariant (out T), the data-less cases typed as Nothing can stand for
 * any UiState<T>. toUiMessage lowercases the combined messages of a throwable and its first two
 * causes. It returns the text of the first rule that matches, a String that fits Error.message.
 */
package com.fentaren.provider.core.util

/**
 * Generic state wrapper for a single async operation.
 */
sealed interface UiState<out T> {
    data object Idle : UiState<Nothing>
    data object Loading : UiState<Nothing>
    data object Empty : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
    data class Error(val message: String) : UiState<Nothing>
}


/**
 * Convertit une Throwable en message utilisateur en français, en examinant le
 * message de l'exception ainsi que ceux de ses deux premières causes.
 */
fun Throwable.toUiMessage(): String {
    // Null messages are dropped and the rest are joined with spaces, so text at any of the three
    // levels can match. rawAll keeps the original case for the final fallback.
    val rawAll = listOfNotNull(message, cause?.message, cause?.cause?.message)
        .joinToString(" ")
        .trim()
    val msg = rawAll.lowercase()

    // --- Réseau / connectivité ---
    if (msg.contains("unable to resolve host") ||
        msg.contains("no address associated with hostname") ||
        msg.contains("unknownhostexception")
    ) return "Pas de connexion Internet. Vérifiez le Wi-Fi ou les données mobiles, puis réessayez."
    // Rules run top to bottom and the first match wins, so network rules take precedence over the
    // auth and HTTP rules. For example, text containing both "timeout" and "500" gets the
    // slow-connection message.
    if (msg.contains("timeout") || msg.contains("timed out") || msg.contains("sockettimeoutexception"))
        return "La connexion est trop lente. Vérifiez votre réseau et réessayez."
    if (msg.contains("failed to connect") || msg.contains("connection refused") ||
        msg.contains("network is unreachable") || msg.contains("connectexception")
    ) return "Serveur injoignable. Vérifiez votre connexion Internet."
    if (msg.contains("ssl") || msg.contains("certificate"))
        return "Connexion sécurisée impossible. Mettez à jour l'heure de votre téléphone et réessayez."

    // --- Authentification ---
    if (msg.contains("invalid login credentials") || msg.contains("invalid_credentials"))
        return "Email ou mot de passe incorrect."
    if (msg.contains("user already registered") || msg.contains("already registered"))
        return "Un compte existe déjà avec cet email."
    if (msg.contains("email not confirmed"))
        return "Email non confirmé. Vérifiez votre boîte mail (et les spams)."
    if (msg.contains("password should be at least"))
        return "Mot de passe trop court (8 caractères minimum)."
    if (msg.contains("invalid email") || msg.contains("email_invalid"))
        return "Email invalide."
    if (msg.contains("token has expired") || msg.contains("otp_expired"))
        return "Code expiré. Demandez un nouveau code."
    if (msg.contains("invalid token") || msg.contains("invalid_otp"))
        return "Code invalide. Vérifiez les 6 chiffres reçus par email."
    if (msg.contains("rate limit") || msg.contains("too many requests"))
        return "Trop de tentatives. Patientez quelques minutes."
    if (msg.contains("for security purposes"))
        return "Patientez quelques secondes avant de réessayer."

    // --- Codes HTTP / API ---
    if (msg.contains("401") || msg.contains("unauthorized"))
        return "Session expirée. Reconnectez-vous."
    // Matching is by substring, so "403" or "permission" anywhere in the combined text selects
    // this message.
    if (msg.contains("403") || msg.contains("forbidden") || msg.contains("permission"))
        return "Action non autorisée."
    if (msg.contains("404") || msg.contains("not found"))
        return "Élément introuvable."
    if (msg.contains("409") || msg.contains("conflict") || msg.contains("duplicate"))
        return "Cet élément existe déjà."
    if (msg.contains("413") || msg.contains("too large") || msg.contains("payload"))
        return "Fichier trop volumineux."
    if (msg.contains("500") || msg.contains("502") || msg.contains("503") ||
        msg.contains("internal server error") || msg.contains("bad gateway")
    ) return "Le service est momentanément indisponible. Réessayez dans quelques instants."

    // --- Message déjà en français et court : on le garde tel quel ---
    if (rawAll.length in 1..200 && rawAll.any { it in "àâäéèêëîïôöùûüç" })
        // Reached only when no rule matched. Text of 1 to 200 characters that contains one of the
        // listed French accented letters is returned unchanged, e.g. "Réservation annulée".
        return rawAll

    // Generic fallback for empty, long or non-French text that matched no rule.
    return "Une erreur est survenue. Vérifiez votre connexion et réessayez."
}
