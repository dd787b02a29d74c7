package com.fentaren.provider.data.repository

import com.fentaren.provider.data.remote.dto.ProviderDto
import com.fentaren.provider.data.remote.dto.ProviderUpsertDto
import com.fentaren.provider.domain.model.Provider
import com.fentaren.provider.domain.repository.ProviderRepository
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implémentation concrète du repository Provider.
 *
 * Les requêtes portent sur la table "providers" et s'exécutent sur le
 * dispatcher io injecté ; les erreurs sont renvoyées dans un Result.
 */
@Singleton
class ProviderRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val io: CoroutineDispatcher,
) : ProviderRepository {

    /**
     * Returns success with null when no row matches the id, so a missing provider is not treated
     * as an error.
     */
    override suspend fun getById(id: String): Result<Provider?> =
        withContext(io) {
            runCatching {
                postgrest
                    .from("providers")
                    .select {
                        filter { eq("id", id) }
                        limit(1)   // borne explicite : un seul résultat attendu
                    }
                    .decodeList<ProviderDto>()
                    .firstOrNull()
                    ?.toDomain()
            }
        }

    /**
     * A null nom, prenom, telephone or whatsapp is sent as an empty string, whereas a blank
     * entreprise is sent as null; for example an entreprise of "  " becomes null.
     */
    override suspend fun upsert(provider: Provider): Result<Unit> =
        withContext(io) {
            runCatching {
                postgrest
                    .from("providers")
                    .upsert(listOf(
                        ProviderUpsertDto(
                            id = provider.id,
                            nom = provider.nom ?: "",
                            prenom = provider.prenom ?: "",
                            telephone = provider.telephone ?: "",
                            whatsapp = provider.whatsapp ?: "",
                            entreprise = provider.entreprise?.ifBlank { null },
                        )
                    ))
                // The upsert response is discarded, so only success or failure reaches the caller.
                Unit
            }
        }
}
