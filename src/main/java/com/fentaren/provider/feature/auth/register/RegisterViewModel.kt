/*
 * Holds the provider sign-up form in one immutable state flow, checks it locally and then asks the
 * auth repository to create the account. Each field setter replaces one value and clears any shown
 * error. submit checks the fields in a fixed order and shows only the first failure. When every
 * check passes, register marks loading, runs the sign-up call in the view model scope and hands
 * the outcome to one of two caller callbacks.
 */
package com.fentaren.provider.feature.auth.register

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.SignUpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the UI observes the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Clearing error on each edit removes a stale validation or server message as soon as the user
     * types.
     */
    fun onEmailChange(v: String)    = _uiState.update { it.copy(email = v, error = null) }
    fun onPasswordChange(v: String) = _uiState.update { it.copy(password = v, error = null) }
    fun onPrenomChange(v: String)   = _uiState.update { it.copy(prenom = v, error = null) }
    fun onNomChange(v: String)      = _uiState.update { it.copy(nom = v, error = null) }
    fun onTelephoneChange(v: String)= _uiState.update { it.copy(telephone = v, error = null) }
    fun onWhatsappChange(v: String) = _uiState.update { it.copy(whatsapp = v, error = null) }
    fun onEntrepriseChange(v: String)= _uiState.update { it.copy(entreprise = v, error = null) }
    fun onConsentChange(v: Boolean)  = _uiState.update { it.copy(consentAccepted = v, error = null) }

    /**
     * Checks run top to bottom, so an empty form with consent unchecked reports the consent
     * message first. The callbacks are never called from here; they run only after a successful
     * repository call.
     */
    fun submit(onSuccess: () -> Unit, onNeedsConfirmation: (String) -> Unit) {
        val s = _uiState.value
        val email = s.email.trim()
        val telephone = s.telephone.trim()
        
        when {
            !s.consentAccepted -> _uiState.update { it.copy(error = "Vous devez accepter la Politique et les CGU.") }
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> _uiState.update { it.copy(error = "Email invalide.") }
            s.password.length < 8 -> _uiState.update { it.copy(error = "Mot de passe : 8 caractères minimum.") }
            s.prenom.isBlank() || s.nom.isBlank() -> _uiState.update { it.copy(error = "Prénom et nom requis.") }
            // Length is that of the trimmed string, plus signs and spaces included, so "06 12 34"
            // (8 characters) passes.
            telephone.length < 8 || !telephone.all { it.isDigit() || it == '+' || it == ' ' } -> _uiState.update { it.copy(error = "Numéro de téléphone invalide (8 chiffres minimum).") }
            else -> register(onSuccess, onNeedsConfirmation)
        }
    }

    private fun register(onSuccess: () -> Unit, onNeedsConfirmation: (String) -> Unit) {
        _uiState.update { it.copy(isLoading = true, error = null) }
        // The snapshot is read after the loading update, which leaves the form fields unchanged,
        // so it holds the values submit validated.
        val s = _uiState.value
        viewModelScope.launch {
            // WhatsApp vide : on reprend le téléphone ; entreprise vide : null
            authRepository.signUp(
                s.email.trim(),
                s.password,
                s.prenom.trim(),
                s.nom.trim(),
                s.telephone.trim(),
                s.whatsapp.trim().ifBlank { s.telephone.trim() },
                s.entreprise.trim().ifBlank { null }
            )
                .onSuccess { result ->
                    _uiState.update { it.copy(isLoading = false) }
                    // Loading is already reset at this point. A confirmation result passes the
                    // trimmed email from the snapshot, so the caller gets the address that was
                    // registered.
                    when (result) {
                        is SignUpResult.Success -> onSuccess()
                        is SignUpResult.NeedsEmailConfirmation -> {
                            _uiState.update { st -> st.copy(isLoading = false) }
                            onNeedsConfirmation(s.email.trim())
                        }
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, error = e.toUiMessage()) }
                }
        }
    }
}
