/*
 * Loads the signed-in user's apartments into one state flow and lets the screen flip an
 * apartment's availability or delete it, reloading the list after each success. load and refresh
 * both go through fetch: load first resets state to Loading, while refresh keeps the current
 * content on screen and raises isRefreshing instead. Failures from toggling or deleting are held
 * in deleteResult until clearDeleteResult resets it.
 */
package com.fentaren.provider.feature.listings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Apartment
import com.fentaren.provider.domain.repository.ApartmentRepository
import com.fentaren.provider.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Liste les apartments du provider + permet de toggler la dispo / supprimer.
 */
@HiltViewModel
class ListingsViewModel @Inject constructor(
    private val apartmentRepository: ApartmentRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<List<Apartment>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Apartment>>> = _state.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _deleteResult = MutableStateFlow<String?>(null)
    val deleteResult: StateFlow<String?> = _deleteResult.asStateFlow()

    init {
        load()
    }

    fun load() = fetch(showLoading = true)

    fun refresh() = fetch(showLoading = false, markRefreshing = true)

    private fun fetch(showLoading: Boolean, markRefreshing: Boolean = false) {
        // With no current user id, fetch returns without launching anything, so state keeps its
        // previous value (Loading right after init) and isRefreshing is never raised.
        val uid = authRepository.currentUserId() ?: return
        viewModelScope.launch {
            if (showLoading) _state.value = UiState.Loading
            if (markRefreshing) _isRefreshing.value = true
            // An empty result becomes UiState.Empty rather than Success(emptyList()), so the
            // screen can show a distinct no-listings state.
            apartmentRepository.listMine(uid)
                .onSuccess { list ->
                    _state.value = if (list.isEmpty()) UiState.Empty else UiState.Success(list)
                }
                .onFailure { e -> _state.value = UiState.Error(e.toUiMessage()) }
            // Lowered after either outcome, and only on the refresh path that raised it.
            if (markRefreshing) _isRefreshing.value = false
        }
    }

    /**
     * current is the shown value; its negation is sent, and only a success reloads the list. A
     * failure is shown in the same message as a failed delete.
     */
    fun toggleDisponible(id: String, current: Boolean) {
        viewModelScope.launch {
            apartmentRepository.setDisponible(id, !current)
                .onSuccess { load() }
                .onFailure { _deleteResult.value = it.toUiMessage() }
        }
    }

    fun delete(id: String) {
        viewModelScope.launch {
            // A success clears any earlier message before reloading, and that reload switches
            // state back to Loading.
            apartmentRepository.delete(id)
                .onSuccess { _deleteResult.value = null; load() }
                .onFailure { _deleteResult.value = it.toUiMessage() }
        }
    }

    /**
     * Resetting to null lets a later identical message be emitted again, since StateFlow drops a
     * value equal to the current one.
     */
    fun clearDeleteResult() { _deleteResult.value = null }
}
