/*
 * Lists the bookings of the signed-in provider and lets the screen confirm or cancel any of them
 * by id. Every read goes through fetch; load shows Loading first, while refresh keeps the current
 * content and raises isRefreshing around the request. A status change reloads the list on success,
 * or on failure stores a message in actionResult, which stays there until clearActionResult sets
 * it back to null.
 */
package com.fentaren.provider.feature.bookings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.BookingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Réservations du prestataire connecté (filtrées par son identifiant).
 *
 * [fetch] est le point d'entrée unique, paramétré par `showLoading` : seul
 * [load] remet l'écran en état « chargement » — un [refresh] garde le
 * contenu affiché.
 */
@HiltViewModel
class ProviderBookingsViewModel @Inject constructor(
    private val bookingRepository: BookingRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<List<Booking>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Booking>>> = _state.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /** Dernière erreur d'action (confirmer/annuler) — `null` = rien à afficher. */
    private val _actionResult = MutableStateFlow<String?>(null)
    val actionResult: StateFlow<String?> = _actionResult.asStateFlow()

    init {
        load()
    }

    fun load() = fetch(showLoading = true)

    /** Tire-pour-raffraîchir : recharge en arrière-plan, sans effacer le contenu affiché. */
    fun refresh() = fetch(showLoading = false, markRefreshing = true)

    /**
     * Example: refresh() passes false and true, so a list already shown stays in state while
     * isRefreshing goes true, then state takes the new list, Empty or Error, and isRefreshing
     * returns to false.
     */
    private fun fetch(showLoading: Boolean, markRefreshing: Boolean = false) {
        // Returning here means no coroutine runs, so isRefreshing is never raised and state keeps
        // its current value, including the initial Loading.
        val providerId = authRepository.currentUserId() ?: return
        viewModelScope.launch {
            if (showLoading) _state.value = UiState.Loading
            if (markRefreshing) _isRefreshing.value = true
            bookingRepository.listForProvider(providerId).fold(
                onSuccess = { bookings ->
                    _state.value = if (bookings.isEmpty()) UiState.Empty else UiState.Success(bookings)
                },
                onFailure = { error -> _state.value = UiState.Error(error.toUiMessage()) },
            )
            if (markRefreshing) _isRefreshing.value = false
        }
    }

    fun confirm(bookingId: String) = changeStatus(bookingId, BookingStatus.CONFIRMED)

    fun cancel(bookingId: String) = changeStatus(bookingId, BookingStatus.CANCELLED)

    private fun changeStatus(id: String, status: BookingStatus) {
        viewModelScope.launch {
            // Success reloads through load, so the whole list is briefly replaced by Loading
            // rather than updated in place.
            bookingRepository.updateStatus(id, status).fold(
                onSuccess = { load() },
                onFailure = { error -> _actionResult.value = error.toUiMessage() },
            )
        }
    }

    fun clearActionResult() {
        _actionResult.value = null
    }
}
