/*
 * Runs the create-or-edit screen for one apartment listing. The listing id comes from the
 * navigation arguments: with an id, the existing listing is loaded into the form; without one, the
 * form starts empty. The UI changes the single state flow through update and the image and video
 * helpers. save checks the required fields, uploads pending images and then the pending video
 * through StorageRepository, and finally inserts or updates the listing through
 * ApartmentRepository. Saving needs a signed-in user id from AuthRepository.
 */
package com.fentaren.provider.feature.apartment_edit

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.core.util.toUiMessage
import com.fentaren.provider.data.remote.dto.ApartmentInsertDto
import com.fentaren.provider.data.remote.dto.ApartmentUpdateDto
import com.fentaren.provider.domain.repository.ApartmentRepository
import com.fentaren.provider.domain.repository.AuthRepository
import com.fentaren.provider.domain.repository.StorageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shared by create and edit mode. apartmentId is the only thing that separates the two, and it
 * never changes for the life of the ViewModel.
 */
@HiltViewModel
class ApartmentEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apartmentRepository: ApartmentRepository,
    private val authRepository: AuthRepository,
    private val storageRepository: StorageRepository,
) : ViewModel() {

    // A blank id or the literal "null" means a new listing is being created.
    private val apartmentId: String? = savedStateHandle.get<String>("apartmentId")
        ?.takeIf { it.isNotBlank() && it != "null" }

    /**
     * isEditMode is fixed at construction from apartmentId, so the UI knows the mode before any
     * load finishes.
     */
    private val _state = MutableStateFlow(
        ApartmentEditUiState(isEditMode = apartmentId != null),
    )
    /**
     * Read-only view for the UI; every change goes through _state.update inside this class.
     */
    val state: StateFlow<ApartmentEditUiState> = _state.asStateFlow()

    init {
        // Only edit mode loads anything; in create mode loadState keeps whatever default
        // ApartmentEditUiState gives it.
        if (apartmentId != null) loadExisting(apartmentId)
    }

    /**
     * Maps the stored listing into the string-based form. Nullable numbers become "" (for example
     * apptSuperficie null gives an empty field), and nullable text falls back to "" through
     * orEmpty. Images and the video URL go to existingImages and existingVideoUrl rather than into
     * the form.
     */
    private fun loadExisting(id: String) {
        viewModelScope.launch {
            // Set before the repository call, so the UI can show progress while getById is
            // running.
            _state.update { it.copy(loadState = UiState.Loading) }
            // A successful result can still hold null, and that case is reported as not found
            // rather than treated as a failure.
            apartmentRepository.getById(id)
                .onSuccess { apartment ->
                    if (apartment == null) {
                        // loadState stays as an error here and the form keeps its defaults.
                        _state.update { it.copy(loadState = UiState.Error("Annonce introuvable.")) }
                    } else {
                        // prix is shown without a trailing ".0", so 1500.0 shows as "1500" and
                        // 1500.75 keeps its decimals.
                        _state.update { s ->
                            s.copy(
                                form = ApartmentEditFormState(
                                    name = apartment.name.orEmpty(),
                                    typeBien = apartment.typeBien.raw,
                                    ville = apartment.ville,
                                    quartier = apartment.quartier,
                                    prix = apartment.prix.toBigDecimal().stripTrailingZeros().toPlainString(),
                                    prixParNuit = apartment.prixParNuit?.toString().orEmpty(),
                                    prixParJour = apartment.prixParJour?.toString().orEmpty(),
                                    negotiable = apartment.negotiable,
                                    description = apartment.description.orEmpty(),
                                    whatsapp = apartment.whatsapp,
                                    disponible = apartment.disponible,
                                    apptTypeChambre = apartment.apptTypeChambre.orEmpty(),
                                    apptSuperficie = apartment.apptSuperficie?.toString().orEmpty(),
                                    apptEtage = apartment.apptEtage.orEmpty(),
                                    apptAscenseur = apartment.apptAscenseur,
                                    apptClimatisation = apartment.apptClimatisation.orEmpty(),
                                    apptExposition = apartment.apptExposition.orEmpty(),
                                    apptVentilation = apartment.apptVentilation.orEmpty(),
                                    apptIsolationSonore = apartment.apptIsolationSonore.orEmpty(),
                                    apptBureau = apartment.apptBureau,
                                    apptSalleEau = apartment.apptSalleEau.orEmpty(),
                                    logType = apartment.logType.orEmpty(),
                                    logDouche = apartment.logDouche.orEmpty(),
                                    logWc = apartment.logWc.orEmpty(),
                                    logCloture = apartment.logCloture,
                                    logEau = apartment.logEau.orEmpty(),
                                ),
                                existingImages = apartment.images,
                                existingVideoUrl = apartment.videoUrl,
                                loadState = UiState.Success(Unit),
                            )
                        }
                    }
                }
                .onFailure { t -> _state.update { it.copy(loadState = UiState.Error(t.toUiMessage())) } }
        }
    }

    /**
     * Callers pass a transform of the current form, for example update { it.copy(ville = "Douala")
     * }. Any edit also resets saveState to Idle, which clears an earlier validation or save
     * message.
     */
    fun update(block: (ApartmentEditFormState) -> ApartmentEditFormState) {
        // The transform runs inside MutableStateFlow.update, so it always works on the latest
        // form. It may run more than once under contention, so it should have no side effects.
        _state.update { it.copy(form = block(it.form), saveState = UiState.Idle) }
    }

    /**
     * Caps additions at MAX_IMAGES minus s.totalImages. When the list is already full, remaining
     * is 0 and nothing is added. coerceAtLeast(0) matters because take with a negative count
     * throws.
     */
    fun addImages(uris: List<Uri>) = _state.update { s ->
        val remaining = (ApartmentEditUiState.MAX_IMAGES - s.totalImages).coerceAtLeast(0)
        // Extra URIs beyond the cap are dropped without any message; the ones kept stay in the
        // order they were picked.
        s.copy(pendingImageUris = s.pendingImageUris + uris.take(remaining), saveState = UiState.Idle)
    }

    /**
     * The index must be valid for existingImages, or removeAt throws. The removal only reaches the
     * server on save, because allImages is built from this list.
     */
    fun removeExistingImage(index: Int) = _state.update { s ->
        s.copy(existingImages = s.existingImages.toMutableList().also { it.removeAt(index) })
    }

    /**
     * The same index rule applies to pendingImageUris. Removed URIs are never uploaded.
     */
    fun removePendingImage(index: Int) = _state.update { s ->
        s.copy(pendingImageUris = s.pendingImageUris.toMutableList().also { it.removeAt(index) })
    }

    /**
     * Choosing a video drops any existing URL, so at save time the new upload replaces it. Passing
     * null behaves like removeVideo.
     */
    fun setVideo(uri: Uri?) = _state.update { s -> s.copy(existingVideoUrl = null, pendingVideoUri = uri) }

    fun removeVideo() = _state.update { s -> s.copy(existingVideoUrl = null, pendingVideoUri = null) }

    /**
     * onSaved is called only after the insert or update succeeds. Validation errors, upload errors
     * and write errors all end in saveState Error instead.
     */
    fun save(onSaved: () -> Unit) {
        val form = _state.value.form
        // "appartement" selects short-stay, per-night pricing; any other typeBien is billed per
        // month from form.prix.
        val isApp = form.typeBien == "appartement"
        // The nightly price is parsed as a whole number, so "15000.5" gives null and fails
        // validation. The monthly price is parsed as a Double.
        val prixNuit = form.prixParNuit.toLongOrNull()
        val prixMois = form.prix.toDoubleOrNull()

        // Only the price that matches the type is checked. For example, an appartement with
        // prixParNuit "0" gives 0 > 0 = false, so validation fails even if prix is filled.
        val hasPrix = if (isApp) prixNuit != null && prixNuit > 0 else prixMois != null && prixMois > 0
        // Description and every appt/log detail are optional; only these five checks block saving.
        if (form.name.isBlank() || form.ville.isBlank() || form.quartier.isBlank() || !hasPrix || form.whatsapp.isBlank()) {
            val msg = if (isApp) "Titre, ville, quartier, prix par nuit et WhatsApp sont requis."
            else "Titre, ville, quartier, prix par mois et WhatsApp sont requis."
            // The message names the price field that matches the type.
            _state.update { it.copy(saveState = UiState.Error(msg)) }
            return
        }
        // With no signed-in user, save returns without any message and saveState is left
        // unchanged.
        val providerId = authRepository.currentUserId() ?: return
        // Set before the coroutine starts, so a second tap already sees Loading.
        _state.update { it.copy(saveState = UiState.Loading) }

        viewModelScope.launch {
            // URLs are collected in the same order as pendingImageUris.
            val newImageUrls = mutableListOf<String>()
            // Uploads run one at a time. The first failure stops the whole save, and URLs already
            // uploaded in this call are never written to a listing.
            for (uri in _state.value.pendingImageUris) {
                storageRepository.uploadApartmentImage(providerId, uri)
                    .onSuccess { newImageUrls += it }
                    .onFailure { t ->
                        _state.update { it.copy(saveState = UiState.Error("Erreur upload image: ${t.toUiMessage()}")) }
                        // return@launch leaves the coroutine, which skips the video upload and the
                        // listing write.
                        return@launch
                    }
            }
            
            // Starts from the existing URL, which is null if the video was removed or replaced. It
            // is overwritten only when a pending upload succeeds.
            var finalVideoUrl = _state.value.existingVideoUrl
            // Runs only when a new video was chosen; otherwise the existing URL is kept as it is.
            _state.value.pendingVideoUri?.let { vUri ->
                storageRepository.uploadApartmentVideo(providerId, vUri)
                    .onSuccess { finalVideoUrl = it }
                    .onFailure { t ->
                        _state.update { it.copy(saveState = UiState.Error("Erreur upload vidéo: ${t.toUiMessage()}")) }
                        return@launch
                    }
            }
            
            // Existing images come first, then the new uploads. The image list is read from the
            // current state, but form was captured before the uploads began, so form edits made
            // during the upload are not saved.
            val allImages = _state.value.existingImages + newImageUrls

            // With no apartmentId this is an insert that carries providerId; otherwise the listing
            // is updated by id.
            val result = if (apartmentId == null) {
                // Blank optional text becomes null, and numbers that fail to parse become null.
                // For any type other than appartement, the nightly price, daily price and
                // negotiable are sent as null. For an appartement, prix mirrors the nightly price,
                // so "12000" is sent as 12000.0. Only name is trimmed.
                apartmentRepository.insert(
                    ApartmentInsertDto(
                        providerId = providerId,
                        name = form.name.trim(),
                        categorie = form.typeBien,
                        typeBien = form.typeBien,
                        listingType = if (isApp) "short_stay" else "long_stay",
                        durationType = if (isApp) "short" else "long",
                        billingMode = if (isApp) "per_night" else "per_month",
                        ville = form.ville,
                        quartier = form.quartier,
                        prix = if (isApp) (prixNuit?.toDouble() ?: 0.0) else (prixMois ?: 0.0),
                        prixParNuit = if (isApp) prixNuit else null,
                        prixParJour = if (isApp) form.prixParJour.toLongOrNull() else null,
                        negotiable = if (isApp) form.negotiable else null,
                        videoUrl = finalVideoUrl,
                        description = form.description.ifBlank { null },
                        whatsapp = form.whatsapp,
                        disponible = form.disponible,
                        images = allImages,
                        apptTypeChambre = form.apptTypeChambre.ifBlank { null },
                        apptSuperficie = form.apptSuperficie.toDoubleOrNull(),
                        apptEtage = form.apptEtage.ifBlank { null },
                        apptAscenseur = form.apptAscenseur,
                        apptExposition = form.apptExposition.ifBlank { null },
                        apptClimatisation = form.apptClimatisation.ifBlank { null },
                        apptVentilation = form.apptVentilation.ifBlank { null },
                        apptIsolationSonore = form.apptIsolationSonore.ifBlank { null },
                        apptBureau = form.apptBureau,
                        apptSalleEau = form.apptSalleEau.ifBlank { null },
                        logType = form.logType.ifBlank { null },
                        logDouche = form.logDouche.ifBlank { null },
                        logWc = form.logWc.ifBlank { null },
                        logCloture = form.logCloture,
                        logEau = form.logEau.ifBlank { null },
                    ),
                )
            } else {
                // Sends the same field mapping as the insert, minus providerId.
                apartmentRepository.update(
                    apartmentId,
                    ApartmentUpdateDto(
                        name = form.name.trim(),
                        categorie = form.typeBien,
                        typeBien = form.typeBien,
                        listingType = if (isApp) "short_stay" else "long_stay",
                        durationType = if (isApp) "short" else "long",
                        billingMode = if (isApp) "per_night" else "per_month",
                        ville = form.ville,
                        quartier = form.quartier,
                        prix = if (isApp) (prixNuit?.toDouble() ?: 0.0) else (prixMois ?: 0.0),
                        prixParNuit = if (isApp) prixNuit else null,
                        prixParJour = if (isApp) form.prixParJour.toLongOrNull() else null,
                        negotiable = if (isApp) form.negotiable else null,
                        videoUrl = finalVideoUrl,
                        description = form.description.ifBlank { null },
                        whatsapp = form.whatsapp,
                        disponible = form.disponible,
                        images = allImages,
                        apptTypeChambre = form.apptTypeChambre.ifBlank { null },
                        apptSuperficie = form.apptSuperficie.toDoubleOrNull(),
                        apptEtage = form.apptEtage.ifBlank { null },
                        apptAscenseur = form.apptAscenseur,
                        apptExposition = form.apptExposition.ifBlank { null },
                        apptClimatisation = form.apptClimatisation.ifBlank { null },
                        apptVentilation = form.apptVentilation.ifBlank { null },
                        apptIsolationSonore = form.apptIsolationSonore.ifBlank { null },
                        apptBureau = form.apptBureau,
                        apptSalleEau = form.apptSalleEau.ifBlank { null },
                        logType = form.logType.ifBlank { null },
                        logDouche = form.logDouche.ifBlank { null },
                        logWc = form.logWc.ifBlank { null },
                        logCloture = form.logCloture,
                        logEau = form.logEau.ifBlank { null },
                    ),
                )
            }

            // The success state is set before onSaved runs, so the UI already sees Success when
            // its callback fires.
            result
                .onSuccess { _state.update { s -> s.copy(saveState = UiState.Success(Unit)) }; onSaved() }
                .onFailure { t -> _state.update { it.copy(saveState = UiState.Error(t.toUiMessage())) } }
        }
    }
}
