/*
 * Decides the app's starting screen once, when the view model is created. It waits for the stored
 * session and sends signed-out users to Login. Otherwise it reads the provider row to tell
 * administrators from ordinary providers. The result is published through a nullable StateFlow
 * that the splash screen observes and acts on.
 */
package com.fentaren.provider.feature.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val providerRepository: ProviderRepository,
) : ViewModel() {

    enum class Destination { Login, Home, Admin }

    /** Null while the decision is pending. */
    private val _destination = MutableStateFlow<Destination?>(null)
    val destination: StateFlow<Destination?> = _destination.asStateFlow()

    init {
        viewModelScope.launch {
            // The first value comes once the stored session has been loaded, so a saved sign-in
            // is not mistaken for a signed-out start.
            val loggedIn = authRepository.isLoggedInFlow().first()
            val uid = authRepository.currentUserId()
            // The sign-in check comes first so getById is never called without a user id; for
            // example, loggedIn true with uid null still lands on Login.
            _destination.value = when {
                !loggedIn || uid == null -> Destination.Login
                // A missing row or a failed read counts as a plain provider.
                providerRepository.getById(uid).getOrNull()?.isAdmin == true -> Destination.Admin
                else -> Destination.Home
            }
        }
    }
}
