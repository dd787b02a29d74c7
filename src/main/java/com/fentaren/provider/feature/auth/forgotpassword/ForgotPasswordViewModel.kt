/*
 * Holds the forgot-password form and asks AuthRepository to send a reset code. The screen passes
 * each keystroke to onEmailChange and calls sendCode, then reads the result back through state.
 * isLoading blocks a second request while one is running. error holds either the blank-email
 * message or the failure text from toUiMessage.
 */
package com.fentaren.provider.feature.auth.forgotpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class ForgotPasswordUiState(
    val email: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ForgotPasswordUiState())
    val state: StateFlow<ForgotPasswordUiState> = _state.asStateFlow()

    /**
     * Any edit clears the previous error, so an old message does not stay under a changed address.
     */
    fun onEmailChange(v: String) = _state.update { it.copy(email = v, error = null) }

    /** On success [onSent] gets the trimmed email, which the reset screen then uses. */
    fun sendCode(onSent: (email: String) -> Unit) {
        val email = _state.value.email.trim()
        // isLoading is set before the coroutine starts, so a second tap during a request stops
        // here.
        if (_state.value.isLoading) return
        if (email.isBlank()) {
            _state.update { it.copy(error = "Entrez votre email.") }
            return
        }
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            authRepository.sendPasswordResetCode(email)
                .onSuccess {
                    _state.update { it.copy(isLoading = false) }
                    // Runs from the viewModelScope coroutine after isLoading is cleared, so the
                    // form is idle again if the user comes back.
                    onSent(email)
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, error = e.toUiMessage()) }
                }
        }
    }
}
