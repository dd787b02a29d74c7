/*
 * Exposes the signed-in user's dashboard statistics as a UI state flow, with a separate refreshing
 * flag. Both load and refresh go through fetch, which asks the repository for stats and turns
 * success or failure into state. Loading starts as soon as the view model is created.
 */
package com.fentaren.provider.feature.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.DashboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<DashboardStats>>(UiState.Loading)
    val state: StateFlow<UiState<DashboardStats>> = _state.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    init { load() }

    fun load() = fetch(showLoading = true)

    /** Pull-to-refresh : n’affiche PAS le spinner plein écran. */
    fun refresh() = fetch(showLoading = false, markRefreshing = true)

    private fun fetch(showLoading: Boolean, markRefreshing: Boolean = false) {
        // With no current user, nothing is launched and state keeps its previous value, which is
        // Loading on first creation.
        val uid = authRepository.currentUserId() ?: return
        viewModelScope.launch {
            // Only full loads reset state to Loading, so a refresh keeps the current stats or
            // error on screen until the result arrives.
            if (showLoading) _state.update { UiState.Loading }
            if (markRefreshing) _isRefreshing.value = true
            dashboardRepository.fetchStats(uid)
                .onSuccess { stats -> _state.update { UiState.Success(stats) } }
                .onFailure { e -> _state.update { UiState.Error(e.toUiMessage()) } }
            // Cleared after success or failure alike, so the refresh indicator stops once the
            // result has been applied.
            if (markRefreshing) _isRefreshing.value = false
        }
    }
}
