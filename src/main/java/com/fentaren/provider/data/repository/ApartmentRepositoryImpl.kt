package com.fentaren.provider.data.repository

import com.fentaren.provider.data.remote.dto.ApartmentDto
import com.fentaren.provider.data.remote.dto.ApartmentInsertDto
import com.fentaren.provider.data.remote.dto.ApartmentToggleDto
import com.fentaren.provider.data.remote.dto.ApartmentUpdateDto
import com.fentaren.provider.domain.model.Apartment
import com.fentaren.provider.domain.repository.ApartmentRepository
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implémentation de ApartmentRepository via Supabase REST.
 * Table : `apartments`.
 */
@Singleton
class ApartmentRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val io: CoroutineDispatcher,
) : ApartmentRepository {

    /**
     * Declared with a getter, so each access builds a fresh query builder.
     */
    private val table get() = postgrest.from("apartments")

    override suspend fun listMine(providerId: String): Result<List<Apartment>> =
        withContext(io) {
            runCatching {
                val rows = table
                    .select {
                        filter { eq("provider_id", providerId) }
                        // Newest apartments come first.
                        order("created_at", Order.DESCENDING)
                    }
                    .decodeList<ApartmentDto>()
                rows.map { it.toDomain() }
            }
        }

    override suspend fun getById(id: String): Result<Apartment?> =
        withContext(io) {
            runCatching {
                val rows = table
                    .select {
                        filter { eq("id", id) }
                        // At most one row is fetched, and an unknown id gives an empty list, so
                        // the result is a successful null rather than a failure.
                        limit(1)
                    }
                    .decodeList<ApartmentDto>()
                rows.firstOrNull()?.toDomain()
            }
        }

    override suspend fun insert(payload: ApartmentInsertDto): Result<Unit> =
        withContext(io) {
            runCatching {
                // The single payload is sent as a one-element list.
                table.insert(listOf(payload))
                // Makes the block's value Unit so runCatching yields Result<Unit>.
                Unit
            }
        }

    override suspend fun update(id: String, payload: ApartmentUpdateDto): Result<Unit> =
        withContext(io) {
            runCatching {
                table.update(payload) { filter { eq("id", id) } }
                Unit
            }
        }

    override suspend fun setDisponible(id: String, value: Boolean): Result<Unit> =
        withContext(io) {
            runCatching {
                // Sends an ApartmentToggleDto built from value, not a full update payload.
                table.update(ApartmentToggleDto(value)) { filter { eq("id", id) } }
                Unit
            }
        }

    override suspend fun delete(id: String): Result<Unit> =
        withContext(io) {
            runCatching {
                table.delete { filter { eq("id", id) } }
                Unit
            }
        }
}
