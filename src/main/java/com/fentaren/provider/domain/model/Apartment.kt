/*
 * Holds one provider's listing: shared fields, apartment-only fields prefixed appt and housing
 * fields prefixed log. The computed properties read typeBien and statut to choose the labels and
 * price unit shown.
 */
package com.fentaren.provider.domain.model

data class Apartment(
    val id: String,
    val providerId: String,
    val name: String? = null,
    val typeBien: PropertyType,
    val ville: String,
    val quartier: String,
    val prix: Double,
    val prixParNuit: Long? = null,
    val prixParJour: Long? = null,
    val negotiable: Boolean = false,
    val videoUrl: String? = null,
    val description: String?,
    val whatsapp: String,
    val disponible: Boolean,
    val images: List<String>,
    val statut: String? = null,
    // Appartements
    val apptTypeChambre: String? = null,
    val apptSuperficie: Double? = null,
    val apptEtage: String? = null,
    val apptAscenseur: Boolean = false,
    val apptExposition: String? = null,
    val apptClimatisation: String? = null,
    val apptVentilation: String? = null,
    val apptIsolationSonore: String? = null,
    val apptBureau: Boolean = false,
    val apptSalleEau: String? = null,
    // Logements
    val logType: String? = null,
    val logDouche: String? = null,
    val logWc: String? = null,
    val logCloture: Boolean = false,
    val logEau: String? = null
) {
    /**
     * Drives the branches in displayType and priceUnitLabel; any other PropertyType value is
     * treated as a logement.
     */
    val isAppartement: Boolean get() = typeBien == PropertyType.APPARTEMENT

    val displayType: String get() = when {
        // A null type falls back to the generic word, so an apartment without apptTypeChambre
        // shows "Appartement".
        isAppartement -> apptTypeChambre ?: "Appartement"
        else -> logType ?: "Logement"
    }

    /**
     * Apartments are priced per night, every other type per month.
     */
    val priceUnitLabel: String get() = if (isAppartement) "/ nuit" else "/ mois"

    val isEnAttente: Boolean get() = statut == "en_attente"
}
