/*
 * Loads one booking, named by the bookingId saved-state key, into state, and the signed-in
 * provider into provider, then lets the screen confirm or cancel that booking. Both loads start
 * from init, each in its own coroutine on viewModelScope, so they can finish in either order. A
 * status change goes through updateStatus and calls load again only on success, which shows
 * Loading before the fresh booking; a failed change leaves state as it was and reports nothing.
 */
package com.fentaren.provider.feature.bookings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus
import com.fentaren.provider.domain.model.Provider
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.BookingRepository
import com.fentaren.provider.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Détail d'une réservation : chargement, prestataire connecté, et confirmation
 * ou annulation.
 *
 * `bookingId` est lu depuis le [SavedStateHandle].
 */
@HiltViewModel
class BookingDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val bookingRepository: BookingRepository,
    private val providerRepository: ProviderRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the key is absent, so the view model cannot
     * be built without a booking id.
     */
    private val bookingId: String = checkNotNull(savedStateHandle.get<String>("bookingId")) { "bookingId manquant" }

    private val _state = MutableStateFlow<UiState<Booking>>(UiState.Loading)
    val state: StateFlow<UiState<Booking>> = _state.asStateFlow()

    private val _provider = MutableStateFlow<Provider?>(null)
    val provider: StateFlow<Provider?> = _provider.asStateFlow()

    init {
        load()
        loadProvider()
    }

    private fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading
            // A successful result carrying a null booking becomes Empty rather than Error, so a
            // missing booking and a failed fetch show differently.
            bookingRepository.getById(bookingId).fold(
                onSuccess = { booking ->
                    _state.value = if (booking == null) UiState.Empty else UiState.Success(booking)
                },
                onFailure = { error ->
                    _state.value = UiState.Error(error.toUiMessage())
                }
            )
        }
    }

    private fun loadProvider() {
        // With no signed-in user no coroutine starts and provider stays null.
        val providerId = authRepository.currentUserId() ?: return
        viewModelScope.launch {
            providerRepository.getById(providerId).onSuccess { provider ->
                _provider.value = provider
            }
            // Échec ignoré : le prestataire reste null.
        }
    }

    fun confirm() {
        updateStatus(BookingStatus.CONFIRMED)
    }

    fun cancel() {
        updateStatus(BookingStatus.CANCELLED)
    }

    /**
     * Each call launches its own coroutine, so confirm followed quickly by cancel sends two
     * updates whose reloads may finish in either order.
     */
    private fun updateStatus(status: BookingStatus) {
        viewModelScope.launch {
            // Recharge uniquement si la mise à jour a réussi.
            bookingRepository.updateStatus(bookingId, status).onSuccess { load() }
        }
    }
}
