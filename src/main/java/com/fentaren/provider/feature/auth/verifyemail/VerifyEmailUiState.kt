/*
 * Immutable snapshot of the email-verification screen, copied with new values on each change.
 */
package com.fentaren.provider.feature.auth.verifyemail

data class VerifyEmailUiState(
    val email: String = "",
    val otp: String = "",
    val isLoading: Boolean = false,
    val resendLoading: Boolean = false,
    val resendSecondsLeft: Int = 60,
    val errorMessage: String? = null,
    val done: Boolean = false
)
