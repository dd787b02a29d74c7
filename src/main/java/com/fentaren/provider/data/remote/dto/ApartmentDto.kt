package com.fentaren.provider.data.remote.dto

import com.fentaren.provider.domain.model.Apartment
import com.fentaren.provider.domain.model.PropertyType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key absent from the JSON takes its null default, but a missing id or provider_id makes
 * decoding fail because those two properties have no default.
 */
@Serializable
data class ApartmentDto(
    val id: String,
    @SerialName("provider_id") val providerId: String,
    val name: String? = null,
    @SerialName("type_bien") val typeBien: String? = null,
    val categorie: String? = null,
    val ville: String? = null,
    val quartier: String? = null,
    val prix: Double? = null,
    @SerialName("prix_par_nuit") val prixParNuit: Long? = null,
    @SerialName("prix_par_jour") val prixParJour: Long? = null,
    @SerialName("listing_type") val listingType: String? = null,
    val negotiable: Boolean? = null,
    @SerialName("video_url") val videoUrl: String? = null,
    val description: String? = null,
    val whatsapp: String? = null,
    val disponible: Boolean? = null,
    val images: List<String>? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val statut: String? = null,
    // apartment-specific columns
    @SerialName("appt_type_chambre") val apptTypeChambre: String? = null,
    @SerialName("appt_superficie") val apptSuperficie: Double? = null,
    @SerialName("appt_etage") val apptEtage: String? = null,
    @SerialName("appt_ascenseur") val apptAscenseur: Boolean? = null,
    @SerialName("appt_exposition") val apptExposition: String? = null,
    @SerialName("appt_climatisation") val apptClimatisation: String? = null,
    @SerialName("appt_ventilation") val apptVentilation: String? = null,
    @SerialName("appt_isolation_sonore") val apptIsolationSonore: String? = null,
    @SerialName("appt_bureau") val apptBureau: Boolean? = null,
    @SerialName("appt_salle_eau") val apptSalleEau: String? = null,
    @SerialName("log_type") val logType: String? = null,
    @SerialName("log_douche") val logDouche: String? = null,
    @SerialName("log_wc") val logWc: String? = null,
    @SerialName("log_cloture") val logCloture: Boolean? = null,
    @SerialName("log_eau") val logEau: String? = null,
) {
    // The property type comes from typeBien first, then categorie, and falls back to APPARTEMENT
    // only when PropertyType.from returns null for both. Missing text becomes an empty string and
    // prix becomes 0.0. Boolean flags become false, except disponible, which becomes true, so a
    // listing without an availability value counts as available. Nightly and daily prices and the
    // detail strings stay null.
    fun toDomain(): Apartment = Apartment(
        id = id,
        providerId = providerId,
        name = name,
        typeBien = PropertyType.from(typeBien)
            ?: PropertyType.from(categorie)
            ?: PropertyType.APPARTEMENT,
        ville = ville ?: "",
        quartier = quartier ?: "",
        prix = prix ?: 0.0,
        prixParNuit = prixParNuit,
        prixParJour = prixParJour,
        negotiable = negotiable ?: false,
        videoUrl = videoUrl,
        description = description,
        whatsapp = whatsapp ?: "",
        disponible = disponible ?: true,
        images = images ?: emptyList(),
        statut = statut,
        apptTypeChambre = apptTypeChambre,
        apptSuperficie = apptSuperficie,
        apptEtage = apptEtage,
        apptAscenseur = apptAscenseur ?: false,
        apptExposition = apptExposition,
        apptClimatisation = apptClimatisation,
        apptVentilation = apptVentilation,
        apptIsolationSonore = apptIsolationSonore,
        apptBureau = apptBureau ?: false,
        apptSalleEau = apptSalleEau,
        logType = logType,
        logDouche = logDouche,
        logWc = logWc,
        logCloture = logCloture ?: false,
        logEau = logEau,
    )
}
