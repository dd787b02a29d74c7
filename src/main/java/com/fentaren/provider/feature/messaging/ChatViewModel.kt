/*
 * Drives a single chat screen by reading the conversation id from the navigation arguments, then
 * loading the message history while also collecting realtime messages, and merging both into one
 * ChatUiState flow. Every write goes through MutableStateFlow.update, so fetch results, realtime
 * arrivals and send results each apply atomically to the latest state. The initial merge and
 * appendMessage both drop messages whose id is already in the list. Sending needs a non-empty
 * trimmed draft and no send already in flight.
 */
package com.fentaren.provider.feature.messaging

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.domain.model.Message
import com.fentaren.provider.domain.repository.MessagingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val messagingRepository: MessagingRepository,
) : ViewModel() {

    /**
     * conversationId lu depuis la route Navigation.
     * Volontairement non nullable — échoue si absent, car c'est une erreur de
     * programmation si on atteint ce ViewModel sans cet argument.
     */
    private val conversationId: String = checkNotNull(savedStateHandle["conversationId"]) {
        "conversationId manquant dans la route Conversation"
    }

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Both calls launch coroutines, so the subscription can deliver messages before the fetch
     * finishes; this is why the fetch result is merged rather than written over the list.
     */
    init {
        loadInitial()
        listenToRealtime()
    }

    private fun loadInitial() {
        viewModelScope.launch {
            _state.update { it.copy(messagesState = UiState.Loading) }
            messagingRepository.fetchMessages(conversationId)
                .onSuccess { fetched ->
                    _state.update {
                        // Messages realtime appended while the fetch ran are kept after the fetched
                        // ones.
                        val live = (it.messagesState as? UiState.Success<List<Message>>)?.data.orEmpty()
                        // For example, fetched [a, b] and live [b, c] give [a, b, c], because the
                        // live b is dropped as fetched already holds that id.
                        val msgs = fetched + live.filter { m -> fetched.none { f -> f.id == m.id } }
                        it.copy(
                            messagesState = if (msgs.isEmpty()) UiState.Empty else UiState.Success(msgs),
                        )
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(messagesState = UiState.Error(e.toUiMessage())) }
                }
        }
    }

    /**
     * Souscrit aux nouveaux messages. On APPEND uniquement.
     */
    private fun listenToRealtime() {
        viewModelScope.launch {
            messagingRepository.subscribeToMessages(conversationId).collect { incoming ->
                appendMessage(incoming)
            }
        }
    }

    fun setDraft(value: String) {
        _state.update { it.copy(draft = value) }
    }

    fun dismissError() {
        _state.update { it.copy(errorBanner = null) }
    }

    fun send() {
        val currentDraft = _state.value.draft.trim()
        // The sending flag blocks repeated taps while a request is pending, and a draft of only
        // spaces trims to empty and is ignored.
        if (currentDraft.isEmpty() || _state.value.sending) return

        _state.update { it.copy(sending = true) }

        viewModelScope.launch {
            messagingRepository.sendMessage(conversationId, currentDraft)
                .onSuccess { msg ->
                    appendMessage(msg)
                    // The draft is cleared only on success, so a failed send keeps the text for a
                    // retry. If the realtime stream also delivers this message, the id check in
                    // appendMessage keeps it from appearing twice.
                    _state.update { it.copy(draft = "", sending = false) }
                }
                .onFailure { e ->
                    _state.update { it.copy(sending = false, errorBanner = e.toUiMessage()) }
                }
        }
    }

    /** Ajoute un message à la liste existante, en évitant les doublons par id. */
    private fun appendMessage(msg: Message) {
        // In a Loading, Empty or Error state the list starts empty, so a single arriving message
        // turns that state into a one-item Success.
        _state.update { current ->
            val messages = (current.messagesState as? UiState.Success<List<Message>>)?.data ?: emptyList()
            // Returning the unchanged state means StateFlow emits nothing for a duplicate.
            if (messages.any { it.id == msg.id }) current
            else current.copy(messagesState = UiState.Success(messages + msg))
        }
    }
}
