/*
 * Keeps the UI state for one support conversation, whose id comes from the navigation route.
 * Creating the view model starts a one-time fetch and a live message subscription at the same
 * time. Both write into the same state flow and match messages by id, so either one may finish
 * first without showing a message twice. Sending clears the input at once and puts the text back
 * if the request fails.
 */
package com.fentaren.provider.feature.admin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.repository.AdminRepository
import com.fentaren.provider.navigation.ProviderRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SupportAdminChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val adminRepository: AdminRepository
) : ViewModel() {

    /**
     * The route must carry a conversation id when the view model is built, because init uses it
     * right away.
     */
    private val args: ProviderRoute.SupportAdminChat = savedStateHandle.toRoute()
    private val conversationId: String = args.conversationId

    private val _state = MutableStateFlow(SupportAdminChatUiState())
    val state: StateFlow<SupportAdminChatUiState> = _state.asStateFlow()

    init {
        loadMessages()
        subscribeToMessages()
    }

    private fun loadMessages() {
        viewModelScope.launch {
            // Both fold branches reset isLoading, so the flag only stays true while the fetch is
            // running.
            _state.update { it.copy(isLoading = true, loadError = null) }
            // Example: the stream has already added b and c, and the fetch returns a and b. The
            // result is a, b, c, and the fetched copy of b takes the place of the streamed one.
            adminRepository.fetchSupportMessages(conversationId).fold(
                onSuccess = { msgs ->
                    // Messages the subscription delivered while the fetch ran are kept after the
                    // fetched ones.
                    _state.update { s ->
                        s.copy(isLoading = false, messages = msgs + s.messages.filter { m -> msgs.none { it.id == m.id } })
                    }
                },
                onFailure = { err ->
                    _state.update { it.copy(isLoading = false, loadError = err.toUiMessage()) }
                }
            )
        }
    }

    // Append incoming messages. Guard against duplicates —
    // if a message with the same ID is already present, skip the append.
    private fun subscribeToMessages() {
        // catch ends the flow, so after a stream error no more live messages arrive. launchIn ties
        // the collection to viewModelScope.
        adminRepository.subscribeToSupportMessages(conversationId)
            .onEach { message ->
                _state.update { s ->
                    if (s.messages.none { it.id == message.id }) {
                        // New messages go at the end in the order they arrive. They are not
                        // sorted.
                        s.copy(messages = s.messages + message)
                    } else s
                }
            }
            .catch { /* errors are ignored */ }
            .launchIn(viewModelScope)
    }

    /**
     * Typing clears the last send error.
     */
    fun onInputChange(v: String) = _state.update { it.copy(input = v, sendError = null) }

    fun send() {
        // The trimmed text is what gets sent. Input that is blank or only whitespace returns with
        // no state change.
        val text = _state.value.input.trim()
        if (text.isBlank()) return
        _state.update { it.copy(input = "", isSending = true, sendError = null) }
        viewModelScope.launch {
            adminRepository.sendSupportReply(conversationId, text).fold(
                onSuccess = { message ->
                    // Append the returned row unless a message with the
                    // same ID is already present.
                    _state.update { s ->
                        val alreadyAppended = s.messages.any { it.id == message.id }
                        // The same reply can also come through the subscription. Whichever copy
                        // arrives second is dropped by the id check.
                        s.copy(
                            isSending = false,
                            messages = if (alreadyAppended) s.messages else s.messages + message
                        )
                    }
                },
                onFailure = { err ->
                    _state.update {
                        // Puts back the trimmed text, replacing anything typed while the request
                        // was running.
                        it.copy(
                            isSending = false,
                            input = text,
                            sendError = err.toUiMessage()
                        )
                    }
                }
            )
        }
    }
}
