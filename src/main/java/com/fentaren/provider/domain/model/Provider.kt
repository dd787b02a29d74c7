/*
 * Immutable provider record with two computed properties.
 */
package com.fentaren.provider.domain.model

data class Provider(
    val id: String,
    val nom: String? = null,
    val prenom: String? = null,
    val telephone: String? = null,
    val whatsapp: String? = null,
    val entreprise: String? = null,
    val statut: String? = null,
    val isAdmin: Boolean = false,
) {
    /**
     * Exact, case-sensitive match; null gives false.
     */
    val isSuspendu: Boolean get() = statut == "suspendu"

    /**
     * Joins non-null prenom and nom; blank result falls back to "Propriétaire".
     */
    val displayName: String
        get() = listOfNotNull(prenom, nom).joinToString(" ").ifBlank { "Propriétaire" }
}
