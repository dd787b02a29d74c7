/*
 * Immutable state for the apartment edit screen, keeping stored image and video URLs apart from
 * newly picked local URIs, with separate load and save progress.
 */
package com.fentaren.provider.feature.apartment_edit

import android.net.Uri
import com.fentaren.provider.core.util.UiState

data class ApartmentEditUiState(
    val form: ApartmentEditFormState = ApartmentEditFormState(),
    val existingImages: List<String> = emptyList(),
    val pendingImageUris: List<Uri> = emptyList(),
    val existingVideoUrl: String? = null,
    val pendingVideoUri: Uri? = null,
    val loadState: UiState<Unit> = UiState.Idle,
    val saveState: UiState<Unit> = UiState.Idle,
    val isEditMode: Boolean = false
) {
    /**
     * Counts stored and pending images together, so 7 existing plus 3 picked gives 10.
     */
    val totalImages: Int get() = existingImages.size + pendingImageUris.size
    /**
     * Turns false once the combined count reaches MAX_IMAGES, so 10 images in total block adding
     * more.
     */
    val canAddMoreImages: Boolean get() = totalImages < MAX_IMAGES

    companion object {
        const val MAX_IMAGES = 10
    }
}
