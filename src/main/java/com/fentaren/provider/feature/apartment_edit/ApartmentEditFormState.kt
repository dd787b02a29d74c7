/*
 * Holds the values of an apartment edit form as one immutable data class with a default for every
 * field, including fields grouped under the Appartement and Logement headings.
 */
package com.fentaren.provider.feature.apartment_edit

/**
 * Calling this with no arguments gives a blank form whose typeBien is "appartement" and disponible
 * is true. Prices, surface and floor are raw strings, so nothing here parses or checks them. Use
 * copy() to change single fields.
 */
data class ApartmentEditFormState(
    val name                 : String  = "",
    val typeBien             : String  = "appartement",
    val ville                : String  = "",
    val quartier             : String  = "",
    val prix                 : String  = "",
    val prixParNuit          : String  = "",
    val prixParJour          : String  = "",
    val negotiable           : Boolean = false,
    val description          : String  = "",
    val whatsapp             : String  = "",
    val disponible           : Boolean = true,
    // Appartement
    val apptTypeChambre      : String  = "",
    val apptSuperficie       : String  = "",
    val apptEtage            : String  = "",
    val apptAscenseur        : Boolean = false,
    val apptClimatisation    : String  = "",
    val apptExposition       : String  = "",
    val apptVentilation      : String  = "",
    val apptIsolationSonore  : String  = "",
    val apptBureau           : Boolean = false,
    val apptSalleEau         : String  = "",
    // Logement
    val logType              : String  = "",
    val logDouche            : String  = "",
    val logWc                : String  = "",
    val logCloture           : Boolean = false,
    val logEau               : String  = ""
)
