/*
 * Declares the admin operations: global stats, pending apartments whose statut can be changed, and
 * support conversations with their history, replies and a live message stream. Each suspend call
 * wraps its outcome in a Result.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.feature.admin.AdminSupportConversation
import com.fentaren.provider.feature.admin.AdminSupportMessage
import com.fentaren.provider.feature.admin.GlobalStats
import com.fentaren.provider.feature.admin.PendingApartment
import kotlinx.coroutines.flow.Flow

interface AdminRepository {
    suspend fun fetchGlobalStats(): Result<GlobalStats>
    suspend fun fetchPendingApartments(): Result<List<PendingApartment>>
    /**
     * The new statut is a plain String here, so the interface itself does not limit which values
     * are accepted.
     */
    suspend fun updateApartmentStatut(
        id:     String,
        statut: String
    ): Result<Unit>
    suspend fun fetchSupportConversations(): Result<List<AdminSupportConversation>>
    suspend fun fetchSupportMessages(conversationId: String): Result<List<AdminSupportMessage>>
    suspend fun sendSupportReply(conversationId: String, content: String): Result<AdminSupportMessage>
    /**
     * This is the only member that does not suspend; messages arrive as the returned Flow is
     * collected.
     */
    fun subscribeToSupportMessages(conversationId: String): Flow<AdminSupportMessage>
}
