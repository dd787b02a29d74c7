/*
 * Holds the data for an apartment update as a kotlinx.serialization value, in which the
 * @SerialName annotations map snake_case JSON keys to camelCase properties and every other
 * property keeps its own name. Properties without a default must be present when decoding, while
 * nullable ones that default to null may be left out.
 */
package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Most general listing fields have no default, but negotiable, videoUrl, description and the two
 * per-period prices are optional. Both groups of complements, prefixed appt_ and log_, default to
 * null, so an instance can carry either group, both or neither. prix is a Double, whereas
 * prixParNuit and prixParJour are Long and so hold only whole numbers.
 */
@Serializable
data class ApartmentUpdateDto(
    val name: String,
    @SerialName("type_bien") val typeBien: String,
    val categorie: String,
    @SerialName("listing_type") val listingType: String,
    @SerialName("duration_type") val durationType: String,
    @SerialName("billing_mode") val billingMode: String,
    val ville: String,
    val quartier: String,
    val prix: Double,
    @SerialName("prix_par_nuit") val prixParNuit: Long? = null,
    @SerialName("prix_par_jour") val prixParJour: Long? = null,
    val negotiable: Boolean? = null,
    @SerialName("video_url") val videoUrl: String? = null,
    val description: String? = null,
    val whatsapp: String,
    val disponible: Boolean,
    val images: List<String>,

    // Compléments (appartement)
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
    
    // Compléments (logement)
    @SerialName("log_type") val logType: String? = null,
    @SerialName("log_douche") val logDouche: String? = null,
    @SerialName("log_wc") val logWc: String? = null,
    @SerialName("log_cloture") val logCloture: Boolean? = null,
    @SerialName("log_eau") val logEau: String? = null
)
