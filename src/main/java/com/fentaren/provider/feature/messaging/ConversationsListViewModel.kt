/*
 * Loads the signed-in user's conversations into a UiState flow, once at construction and again on
 * demand. load and refresh share fetch. load switches the screen to Loading first, while refresh
 * keeps the current content visible and raises the separate isRefreshing flag for the length of
 * the request.
 */
package com.fentaren.provider.feature.messaging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Conversation
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.MessagingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ConversationsListViewModel @Inject constructor(
    private val messagingRepository: MessagingRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<List<Conversation>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Conversation>>> = _state.asStateFlow()

    /** État du refresh manuel, distinct du premier chargement. */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    init { load() }

    fun load() = fetch(showLoading = true, markRefreshing = false)

    /** Refresh manuel : n'affiche PAS d'écran de chargement, juste l'indicateur de refresh. */
    fun refresh() = fetch(showLoading = false, markRefreshing = true)

    private fun fetch(showLoading: Boolean, markRefreshing: Boolean) {
        // With no signed-in user, fetch returns before launching anything, so state keeps its
        // previous value (Loading on the first call) and isRefreshing is never set.
        val uid = authRepository.currentUserId() ?: return
        viewModelScope.launch {
            if (showLoading) _state.value = UiState.Loading
            if (markRefreshing) _isRefreshing.value = true
            messagingRepository.fetchConversations(uid)
                .onSuccess { list ->
                    _state.value = if (list.isEmpty()) UiState.Empty else UiState.Success(list)
                }
                .onFailure { _state.value = UiState.Error(it.toUiMessage()) }
            // This runs after either the success or the failure branch, so the refresh indicator
            // stops whichever way the request ends.
            if (markRefreshing) _isRefreshing.value = false
        }
    }
}
