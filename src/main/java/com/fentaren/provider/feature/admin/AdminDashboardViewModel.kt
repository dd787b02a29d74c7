/*
 * Backs the admin dashboard with three separately loaded StateFlows: pending apartment approvals,
 * global statistics and support conversations. A nullable toast message sits alongside them.
 * Construction starts all three loads. Each load sets Loading, calls AdminRepository, then maps
 * the Result to Success, Empty or Error. Approve and reject change an apartment's status, set a
 * toast, and on success reload approvals and statistics. StateFlow drops a value equal to the
 * current one, so the UI should call clearToast after showing a toast, or an identical later
 * message will not be emitted.
 */
package com.fentaren.provider.feature.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AdminRepository
import com.fentaren.provider.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AdminDashboardViewModel @Inject constructor(
    private val adminRepository: AdminRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _approvalsState = MutableStateFlow<UiState<List<PendingApartment>>>(UiState.Loading)
    val approvalsState: StateFlow<UiState<List<PendingApartment>>> = _approvalsState.asStateFlow()

    private val _globalStatsState = MutableStateFlow<UiState<GlobalStats>>(UiState.Loading)
    val globalStatsState: StateFlow<UiState<GlobalStats>> = _globalStatsState.asStateFlow()

    private val _supportState = MutableStateFlow<UiState<List<AdminSupportConversation>>>(UiState.Loading)
    val supportState: StateFlow<UiState<List<AdminSupportConversation>>> = _supportState.asStateFlow()

    private val _toast = MutableStateFlow<String?>(null)
    val toast: StateFlow<String?> = _toast.asStateFlow()

    /**
     * Each call launches its own coroutine, so the three requests run concurrently and a failure
     * in one leaves the other two states unaffected.
     */
    init {
        loadApprovals()
        loadGlobalStats()
        loadSupportConversations()
    }

    fun clearToast() { _toast.value = null }

    fun loadApprovals() {
        viewModelScope.launch {
            _approvalsState.value = UiState.Loading
            adminRepository.fetchPendingApartments()
                .onSuccess { list ->
                    _approvalsState.value = if (list.isEmpty()) UiState.Empty else UiState.Success(list)
                }
                .onFailure { _approvalsState.value = UiState.Error(it.toUiMessage()) }
        }
    }

    fun loadGlobalStats() {
        viewModelScope.launch {
            _globalStatsState.value = UiState.Loading
            adminRepository.fetchGlobalStats()
                .onSuccess { s -> _globalStatsState.value = UiState.Success(s) }
                .onFailure { _globalStatsState.value = UiState.Error(it.toUiMessage()) }
        }
    }

    fun loadSupportConversations() {
        viewModelScope.launch {
            _supportState.value = UiState.Loading
            adminRepository.fetchSupportConversations()
                .onSuccess { list ->
                    _supportState.value = if (list.isEmpty()) UiState.Empty else UiState.Success(list)
                }
                .onFailure { _supportState.value = UiState.Error(it.toUiMessage()) }
        }
    }

    fun approveApartment(id: String) {
        viewModelScope.launch {
            // The status string is passed unchanged. Success launches two fresh loads, which reset
            // approvals and stats to Loading. Failure only sets the toast and leaves both states
            // as they were.
            adminRepository.updateApartmentStatut(id, "approuve")
                .onSuccess { _toast.value = "Annonce approuvée."; loadApprovals(); loadGlobalStats() }
                .onFailure { _toast.value = "Échec approbation : ${it.toUiMessage()}" }
        }
    }

    fun rejectApartment(id: String) {
        viewModelScope.launch {
            adminRepository.updateApartmentStatut(id, "rejete")
                .onSuccess { _toast.value = "Annonce rejetée."; loadApprovals(); loadGlobalStats() }
                .onFailure { _toast.value = "Échec rejet : ${it.toUiMessage()}" }
        }
    }

    fun signOut(onDone: () -> Unit) {
        viewModelScope.launch {
            authRepository.signOut()
            // This runs only once authRepository.signOut() returns without throwing, and only
            // while viewModelScope is still active.
            onDone()
        }
    }
}
