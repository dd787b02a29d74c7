/*
 * Backs the provider profile screen. On creation it reads the signed-in user's id and email, loads
 * the stored provider profile and then the dashboard stats, and publishes everything through one
 * ProfileUiState flow. It also lets the user edit and save the telephone number. The telephone
 * field is a draft kept apart from provider.telephone: it is copied from the loaded profile,
 * restored on cancel, and written into provider only after a successful upsert.
 */
package com.fentaren.provider.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Provider
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.DashboardRepository
import com.fentaren.provider.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val providerRepository: ProviderRepository,
    private val authRepository: AuthRepository,
    private val dashboardRepository: DashboardRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    init { load() }

    private fun load() {
        // Without a signed-in user nothing loads, so email, profile and stats keep their defaults.
        val uid = authRepository.currentUserId() ?: return
        _state.update { it.copy(email = authRepository.currentUserEmail() ?: "") }
        viewModelScope.launch {
            _state.update { it.copy(loadState = UiState.Loading) }
            providerRepository.getById(uid)
                .onSuccess { found ->
                    // No stored profile yet: start from an empty one for this user.
                    val provider = found ?: Provider(uid)
                    _state.update {
                        it.copy(
                            loadState = UiState.Success(provider),
                            provider = provider,
                            telephone = provider.telephone.orEmpty(),
                        )
                    }
                }
                .onFailure { t -> _state.update { it.copy(loadState = UiState.Error(t.toUiMessage())) } }

            // The stats fetch runs in the same coroutine once the profile request has finished; a
            // failure leaves stats unchanged and shows no error.
            dashboardRepository.fetchStats(uid).onSuccess { stats ->
                _state.update { it.copy(stats = stats) }
            }
        }
    }

    fun startEditingTelephone() {
        _state.update { it.copy(isEditingTelephone = true, saveState = UiState.Idle) }
    }

    /** Leaves edit mode and restores the saved telephone without sending anything to the backend. */
    fun cancelEditingTelephone() {
        val original = _state.value.provider?.telephone.orEmpty()
        _state.update { it.copy(isEditingTelephone = false, telephone = original, saveState = UiState.Idle) }
    }

    /**
     * Resetting saveState on each keystroke clears a stale message, such as the blank-number
     * error, while the user types.
     */
    fun onTelephoneChange(v: String) = _state.update {
        it.copy(telephone = v, saveState = UiState.Idle)
    }

    fun saveTelephone() {
        authRepository.currentUserId() ?: return
        // Saving needs a loaded profile, so the call does nothing before loading completes or
        // after loading fails.
        val existing = _state.value.provider ?: return
        // Trimming turns "  0612  " into "0612"; input made only of spaces becomes empty and is
        // rejected below.
        val newPhone = _state.value.telephone.trim()
        if (newPhone.isBlank()) {
            _state.update { it.copy(saveState = UiState.Error("Le numéro de téléphone est requis.")) }
            return
        }
        _state.update { it.copy(saveState = UiState.Loading) }
        viewModelScope.launch {
            val updated = existing.copy(
                telephone = newPhone,
                // Fill WhatsApp with the new phone if it was empty before.
                whatsapp = existing.whatsapp?.ifBlank { newPhone } ?: newPhone,
            )
            // The provider in state changes only when the upsert succeeds, so cancelling after a
            // failed save restores the last stored number.
            providerRepository.upsert(updated)
                .onSuccess {
                    _state.update {
                        it.copy(
                            provider = updated,
                            isEditingTelephone = false,
                            saveState = UiState.Success(Unit),
                        )
                    }
                }
                .onFailure { t ->
                    _state.update { it.copy(saveState = UiState.Error(t.toUiMessage())) }
                }
        }
    }

    fun signOut(onSignedOut: () -> Unit) {
        // onSignedOut runs only on success; a failure is ignored and the state is left as it is.
        viewModelScope.launch { authRepository.signOut().onSuccess { onSignedOut() } }
    }
}
