/*
 * Reads and writes rows of the "profiles" table through Postgrest, converting between ProfileDto
 * and the domain Profile. Each call runs on the injected dispatcher and returns a Result holding
 * any thrown error instead of throwing it.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.data.remote.dto.ProfileDto
import com.fentaren.provider.domain.model.Profile
import com.fentaren.provider.domain.repository.ProfileRepository
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val io: CoroutineDispatcher
) : ProfileRepository {

    /**
     * Gives success with null when no row has this id; limit(1) plus firstOrNull means at most one
     * decoded row is mapped.
     */
    override suspend fun getById(id: String): Result<Profile?> =
        withContext(io) {
            runCatching {
                postgrest.from("profiles")
                    .select(Columns.ALL) { filter { eq("id", id) }; limit(1) }
                    .decodeList<ProfileDto>()
                    .firstOrNull()
                    ?.toDomain()
            }
        }

    override suspend fun upsert(profile: Profile): Result<Unit> =
        withContext(io) {
            runCatching {
                // Sends a one-element list so the single profile is inserted or overwrites its
                // existing row, copying each field shown.
                postgrest.from("profiles").upsert(
                    listOf(
                        ProfileDto(
                            id = profile.id,
                            nom = profile.nom,
                            prenom = profile.prenom,
                            telephone = profile.telephone,
                            role = profile.role,
                            locale = profile.locale,
                            consentAcceptedAt = profile.consentAcceptedAt
                        )
                    )
                )
                // Drops the upsert's return value so success carries only Unit.
                Unit
            }
        }
}
