/*
 * Declares provider messaging: listing conversations, reading message history, sending a message,
 * and a Flow of messages for each conversation.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.domain.model.Conversation
import com.fentaren.provider.domain.model.Message
import kotlinx.coroutines.flow.Flow

interface MessagingRepository {
    suspend fun fetchConversations(providerId: String): Result<List<Conversation>>
    /**
     * limit defaults to 100 when the caller leaves it out.
     */
    suspend fun fetchMessages(conversationId: String, limit: Int = 100): Result<List<Message>>
    suspend fun sendMessage(conversationId: String, content: String): Result<Message>
    fun subscribeToMessages(conversationId: String): Flow<Message>
}
