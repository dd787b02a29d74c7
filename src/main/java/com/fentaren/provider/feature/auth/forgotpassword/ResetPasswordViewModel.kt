/*
 * Runs a reset-password screen. The email comes from saved navigation state, and the user types a
 * six-digit code and a new password twice. All values live in one MutableStateFlow exposed
 * read-only, and every edit clears the current error. A 30-second countdown starts when the
 * ViewModel is created and again after each successful resend; resendCode() does nothing until it
 * reaches zero. submit() checks the fields locally before calling AuthRepository, and on success
 * it stores the email and sets isDone.
 */
package com.fentaren.provider.feature.auth.forgotpassword

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.security.CredentialStore
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val authRepository: AuthRepository,
    private val credentialStore: CredentialStore,
) : ViewModel() {

    /**
     * A missing "email" argument becomes an empty string, and resendCode() then returns at once.
     */
    private val emailArg: String = savedStateHandle["email"] ?: ""

    private val _state = MutableStateFlow(ResetPasswordUiState(email = emailArg))
    val state: StateFlow<ResetPasswordUiState> = _state.asStateFlow()

    private var cooldownJob: Job? = null

    init {
        startCooldown()
    }

    fun onCodeChange(v: String) = _state.update {
        // Non-digits are removed first and the rest is cut to six, so pasting "12-34 567" stores
        // "123456".
        it.copy(code = v.filter(Char::isDigit).take(6), error = null)
    }

    fun onPasswordChange(v: String) = _state.update { it.copy(password = v, error = null) }

    fun onConfirmChange(v: String) = _state.update { it.copy(confirmPassword = v, error = null) }

    private fun startCooldown(seconds: Int = 30) {
        // Cancelling the previous loop stops two countdowns from writing resendSecondsLeft at the
        // same time.
        cooldownJob?.cancel()
        _state.update { it.copy(resendSecondsLeft = seconds) }
        cooldownJob = viewModelScope.launch {
            var remaining = seconds
            while (remaining > 0) {
                // With the default 30, the state goes 30, 29, … 0 about once a second, and the
                // loop stops at 0.
                delay(1000)
                remaining--
                _state.update { it.copy(resendSecondsLeft = remaining) }
            }
        }
    }

    fun resendCode() {
        val email = _state.value.email.trim()
        // The countdown and resendLoading checks stop repeated taps from sending several codes.
        if (email.isBlank() || _state.value.resendSecondsLeft > 0 || _state.value.resendLoading) return

        _state.update { it.copy(resendLoading = true, message = null, error = null) }
        viewModelScope.launch {
            authRepository.sendPasswordResetCode(email)
                .onSuccess {
                    _state.update { it.copy(resendLoading = false, message = "Nouveau code envoyé.") }
                    // The cooldown restarts only on success, so a failed send can be retried right
                    // away.
                    startCooldown()
                }
                .onFailure { error ->
                    _state.update { it.copy(resendLoading = false, error = error.toUiMessage()) }
                }
        }
    }

    fun submit() {
        val s = _state.value
        if (s.code.length != 6) {
            _state.update { it.copy(error = "Entrez le code à 6 chiffres reçu par email.") }
            return
        }
        if (s.password.length < 8) {
            _state.update { it.copy(error = "Le mot de passe doit faire au moins 8 caractères.") }
            return
        }
        if (s.password != s.confirmPassword) {
            _state.update { it.copy(error = "Les mots de passe ne correspondent pas.") }
            return
        }

        _state.update { it.copy(isSubmitting = true, message = null, error = null) }
        viewModelScope.launch {
            // This uses the snapshot s taken before launch, so edits made during the request are
            // not sent.
            authRepository.resetPasswordWithCode(s.email.trim(), s.code, s.password)
                .onSuccess {
                    credentialStore.saveEmail(s.email.trim())
                    _state.update { it.copy(isSubmitting = false, isDone = true) }
                }
                .onFailure { error ->
                    _state.update { it.copy(isSubmitting = false, error = error.toUiMessage()) }
                }
        }
    }
}
