/*
 * Declares profile lookup by id and upsert, each returning a Result.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.domain.model.Profile

interface ProfileRepository {
    suspend fun getById(id: String): Result<Profile?>
    suspend fun upsert(profile: Profile): Result<Unit>
}
