package com.fentaren.provider.feature.auth.register

/**
 * Every field has a default, since the view model starts from RegisterUiState().
 */
data class RegisterUiState(
    val email: String = "",
    val password: String = "",
    val prenom: String = "",
    val nom: String = "",
    val telephone: String = "",
    val whatsapp: String = "",
    val entreprise: String = "",
    val consentAccepted: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
)
