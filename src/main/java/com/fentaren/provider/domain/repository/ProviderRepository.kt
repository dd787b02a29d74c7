/*
 * Declares provider lookup by id and upsert, each returning a Result.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.domain.model.Provider

interface ProviderRepository {
    suspend fun getById(id: String): Result<Provider?>
    suspend fun upsert(provider: Provider): Result<Unit>
}
