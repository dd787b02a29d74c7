package com.fentaren.provider.feature.auth.forgotpassword

/**
 * resendSecondsLeft defaults to 30, matching the countdown started in init.
 */
data class ResetPasswordUiState(
    val email: String = "",
    val code: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val resendSecondsLeft: Int = 30,
    val resendLoading: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val isSubmitting: Boolean = false,
    val isDone: Boolean = false,
)
