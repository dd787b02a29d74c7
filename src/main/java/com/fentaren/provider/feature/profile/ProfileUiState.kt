package com.fentaren.provider.feature.profile

import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Provider
import com.fentaren.provider.feature.dashboard.DashboardStats

/**
 * A default instance starts in Loading with an empty telephone and an Idle save, and provider and
 * stats are null until set.
 */
data class ProfileUiState(
    val loadState: UiState<Provider> = UiState.Loading,
    /** Loaded provider profile, or null. */
    val provider: Provider? = null,
    /** Current phone number value. */
    val telephone: String = "",
    /** True while the phone number is being edited. */
    val isEditingTelephone: Boolean = false,
    /** UiState of the save operation. */
    val saveState: UiState<Unit> = UiState.Idle,
    /** Email address of the provider. */
    val email: String = "",
    /** Optional dashboard stats; null if absent. */
    val stats: DashboardStats? = null,
)
