/*
 * Declares apartment storage for a provider: listing by owner, lookup by id, create and update
 * through DTO payloads, delete, and switching availability on or off. Each call suspends and
 * returns a Result.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.data.remote.dto.ApartmentInsertDto
import com.fentaren.provider.data.remote.dto.ApartmentUpdateDto
import com.fentaren.provider.domain.model.Apartment

interface ApartmentRepository {
    suspend fun listMine(providerId: String): Result<List<Apartment>>
    suspend fun getById(id: String): Result<Apartment?>
    suspend fun insert(payload: ApartmentInsertDto): Result<Unit>
    suspend fun update(id: String, payload: ApartmentUpdateDto): Result<Unit>
    suspend fun delete(id: String): Result<Unit>
    suspend fun setDisponible(id: String, value: Boolean): Result<Unit>
}
