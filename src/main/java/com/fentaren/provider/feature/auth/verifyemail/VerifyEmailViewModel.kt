/*
 * Drives the email-verification screen through one StateFlow of VerifyEmailUiState, seeded with
 * the email read from navigation arguments. Creating the view model starts a 60-second resend
 * countdown, and each accepted resend restarts it. Code input is reduced to at most six digits.
 * Verification sends that code only when it has exactly six digits, then sets either done or an
 * error message.
 */
package com.fentaren.provider.feature.auth.verifyemail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
class VerifyEmailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val email: String = savedStateHandle["email"] ?: ""

    private val _state = MutableStateFlow(VerifyEmailUiState(email = email))
    val state: StateFlow<VerifyEmailUiState> = _state.asStateFlow()

    /**
     * Keeps the running countdown so that a restart cancels it, which stops two loops from both
     * writing resendSecondsLeft.
     */
    private var cooldownJob: Job? = null

    init {
        startCooldown(60)
    }

    fun onOtpChange(v: String) {
        // Drops non-digits and then truncates. For example, "12-34 567" becomes "123456".
        val digitsOnly = v.filter { it.isDigit() }.take(6)
        _state.update { it.copy(otp = digitsOnly, errorMessage = null) }
    }

    // Counts the resend timer down once per second, restarting any running countdown.
    private fun startCooldown(seconds: Int = 60) {
        cooldownJob?.cancel()
        _state.update { it.copy(resendSecondsLeft = seconds) }
        cooldownJob = viewModelScope.launch {
            var s = seconds
            // Starting at 60, this emits 59 down to 0 over about a minute. Reaching 0 is what
            // unlocks resend().
            while (s > 0) {
                delay(1000)
                s--
                _state.update { it.copy(resendSecondsLeft = s) }
            }
        }
    }

    fun resend() {
        val s = _state.value
        // Rejects a resend while the countdown runs or a previous request is still in flight.
        if (s.resendSecondsLeft > 0 || s.resendLoading) return
        _state.update { it.copy(resendLoading = true, errorMessage = null) }
        viewModelScope.launch {
            authRepository.resendSignUpOtp(email)
                .onSuccess {
                    _state.update { it.copy(resendLoading = false) }
                    // The countdown restarts only after a successful send. After a failure the
                    // counter stays at 0, so the user can retry at once.
                    startCooldown(60)
                }
                .onFailure { e ->
                    _state.update { it.copy(resendLoading = false, errorMessage = e.toUiMessage()) }
                }
        }
    }

    fun verify() {
        val s = _state.value
        // onOtpChange caps the code at six digits, so this branch catches only shorter codes,
        // including an empty one.
        if (s.otp.length != 6) {
            _state.update { it.copy(errorMessage = "Entrez le code à 6 chiffres reçu par email.") }
            return
        }
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            // The code sent is the one in the snapshot taken before launch, not any later edit.
            authRepository.verifySignUpOtp(email, s.otp)
                .onSuccess {
                    _state.update { it.copy(isLoading = false, done = true) }
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, errorMessage = e.toUiMessage()) }
                }
        }
    }
}
