package com.fentaren.provider.core.util

/**
 * Generic state wrapper for a single async operation.
 */
sealed interface UiState<out T> {
    data object Idle : UiState<Nothing>
    data object Loading : UiState<Nothing>
    data object Empty : UiState<Nothing>
    /**
     * With out T, the Nothing-typed states fit any UiState<T>.
     */
    data class Success<T>(val data: T) : UiState<T>
    /**
     * Error carries only a message, not the cause.
     */
    data class Error(val message: String) : UiState<Nothing>
}
