/*
 * Keeps the notification list for both the notifications tab and the bottom-bar badge. From
 * construction on, a realtime flow from the repository feeds the state, while refresh and the two
 * mark calls run a one-off fetch through reload. Both paths end in show, which maps an empty list
 * to Empty and sorts the rest newest first.
 */
package com.fentaren.provider.feature.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Notification
import com.fentaren.provider.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val repository: NotificationRepository,
) : ViewModel() {

    /**
     * Starts as Loading until the first realtime emission or fetch. unreadCount is derived from
     * it, so the badge is 0 whenever this is not Success, and 2 unread out of 5 gives 2. Eagerly
     * starts the count before any screen collects.
     */
    private val _state = MutableStateFlow<UiState<List<Notification>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Notification>>> = _state.asStateFlow()

    /** État du refresh manuel, distinct du premier chargement. */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /** Nombre de notifications non lues, pour le badge de la barre du bas. */
    val unreadCount: StateFlow<Int> = _state
        .map { s -> (s as? UiState.Success)?.data?.count { !it.isRead } ?: 0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    init {
        // The list follows the realtime flow for as long as the view model lives; each change to
        // the user's rows brings a fresh list.
        viewModelScope.launch {
            // A failing realtime flow ends its collection after setting Error, and later changes
            // then arrive only through reload.
            repository.observe()
                .catch { e -> _state.value = UiState.Error(e.toUiMessage()) }
                .collect { show(it) }
        }
    }

    /** Recharge la liste une fois, hors temps réel (tirer pour rafraîchir, ou Réessayer). */
    fun refresh() {
        viewModelScope.launch {
            // The flag stays up for the whole reload, whether fetch reports success or failure.
            _isRefreshing.value = true
            reload()
            _isRefreshing.value = false
        }
    }

    fun markAsRead(id: String) {
        viewModelScope.launch {
            repository.markAsRead(id)
            // Reloaded after either outcome, so the list shows what the server now holds.
            reload()
        }
    }

    fun markAllAsRead() {
        viewModelScope.launch {
            repository.markAllAsRead()
            reload()
        }
    }

    private suspend fun reload() {
        repository.fetch()
            .onSuccess { show(it) }
            // A failed reload keeps a list already on screen; it replaces only Loading or Error.
            .onFailure { e -> if (_state.value !is UiState.Success) _state.value = UiState.Error(e.toUiMessage()) }
    }

    private fun show(list: List<Notification>) {
        // The list is sorted on createdAt in descending order, so the first item is the one with
        // the greatest createdAt.
        _state.value = if (list.isEmpty()) UiState.Empty
        else UiState.Success(list.sortedByDescending { it.createdAt })
    }
}
