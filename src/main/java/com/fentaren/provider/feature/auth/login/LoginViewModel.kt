/*
 * Keeps the sign-in form state and signs in through AuthRepository. signIn validates both fields,
 * marks the form loading, and calls the repository in viewModelScope. On success it stores the
 * trimmed email in CredentialStore before calling the screen's callback.
 */
package com.fentaren.provider.feature.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.security.CredentialStore
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val credentialStore: CredentialStore,
) : ViewModel() {

    // The email field starts with the last address that signed in on this device.
    private val _state = MutableStateFlow(LoginUiState(email = credentialStore.savedEmail().orEmpty()))
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onEmailChange(v: String) = _state.update { it.copy(email = v, error = null) }

    fun onPasswordChange(v: String) = _state.update { it.copy(password = v, error = null) }

    fun signIn(onSuccess: () -> Unit) {
        // One snapshot is taken, so the request uses these values even if the user edits the
        // fields while it runs.
        val s = _state.value
        if (s.isLoading) return
        // isBlank rejects whitespace-only input. The password is never trimmed, so " abc " is sent
        // exactly as typed.
        if (s.email.isBlank() || s.password.isBlank()) {
            _state.update { it.copy(error = "Entrez votre email et votre mot de passe.") }
            return
        }
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // Only the email is trimmed; leading or trailing spaces in the password are kept.
            authRepository.signIn(s.email.trim(), s.password)
                .onSuccess {
                    // The email is stored only after a successful sign-in.
                    credentialStore.saveEmail(s.email.trim())
                    _state.update { it.copy(isLoading = false) }
                    // Called after isLoading is cleared, so the form is idle if the user returns
                    // to it.
                    onSuccess()
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, error = e.toUiMessage()) }
                }
        }
    }
}
