/*
 * Renders the form for creating or editing a listing, driven entirely by the state that
 * ApartmentEditViewModel exposes. Each control reads its value from state.form and writes back
 * through viewModel.update, which receives a lambda that copies the form with one field replaced.
 * Photos and video are picked through activity-result launchers, with a permission request placed
 * in front of the picker when access is not yet granted. The chosen property type decides which
 * pricing and detail fields are shown. Saving is delegated to viewModel.save(onSaved), and
 * saveState drives both the button spinner and the error line.
 */
package com.fentaren.provider.feature.apartment_edit

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.fentaren.provider.core.ui.components.FormSelector
import com.fentaren.provider.core.ui.components.PrimaryButton
import com.fentaren.provider.core.ui.components.Stay229TextField
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.core.util.UiState

/**
 * Stateless apart from remembered launchers and permission arrays; apartmentId and onNavigateBack
 * are not read by the body except the back button, so which listing loads is decided by the view
 * model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApartmentEditScreen(
    apartmentId: String?,
    onNavigateBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ApartmentEditViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and every new state value triggers a
    // recomposition that re-reads form, saveState and the media lists.
    val state     by viewModel.state.collectAsStateWithLifecycle()
    val f         = state.form
    val saveState = state.saveState
    // The safe cast yields null for every state other than UiState.Error, so the error text below
    // only appears after a failed save.
    val saveError = (saveState as? UiState.Error)?.message
    val context   = LocalContext.current

    /* ── Launchers ─────────────────────────────────────────────── */
    val imageLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris -> if (uris.isNotEmpty()) viewModel.addImages(uris) }

    // GetContent hands back null when the user cancels, and that null is passed to setVideo
    // unchanged, unlike the image callback, which drops an empty pick list.
    val videoLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri -> viewModel.setVideo(uri) }

    // The granted/denied map is not read: once the permission dialog closes, the image picker is
    // launched whatever the user answered.
    val imagePermLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { imageLauncher.launch("image/*") }

    // Same pattern as the image request: the video picker opens after the dialog regardless of the
    // result.
    val videoPermLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { videoLauncher.launch("video/*") }

    // Computed once per composition entry. On API 33 (TIRAMISU) and above the media-specific
    // permission is requested; below that, the single legacy storage permission covers both images
    // and video.
    val imagePermissions = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // On API 33+ this is READ_MEDIA_VIDEO, distinct from the image permission, so granting photos
    // does not skip the video prompt there; below 33 both arrays hold the same permission.
    val videoPermissions = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
        else
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // Evaluated on every call rather than remembered, so it reflects a grant made since the last
    // composition; an empty array would count as granted because all() is true on no elements.
    fun isGranted(perms: Array<String>) =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun pickImages() {
        if (isGranted(imagePermissions)) imageLauncher.launch("image/*")
        else imagePermLauncher.launch(imagePermissions)
    }

    fun pickVideo() {
        if (isGranted(videoPermissions)) videoLauncher.launch("video/*")
        else videoPermLauncher.launch(videoPermissions)
    }

    /* ── UI ────────────────────────────────────────────────────── */
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.isEditMode) "Modifier l'annonce" else "Nouvelle annonce") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The string is the content description read by accessibility services.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Retour")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Adds to the 12dp spacing of the column so the first label is not flush with the app
            // bar.
            Spacer(Modifier.height(4.dp))

            // ── Catégorie ──────────────────────────────────────
            Text("Catégorie du bien", style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The stored value stays lowercase while labelOf only changes what is displayed, e.g.
            // "appartement" shows as "Appartement"; the branches below compare f.typeBien against
            // the exact lowercase string.
            FormSelector(
                options        = listOf("appartement", "logement"),
                value          = f.typeBien,
                onChange       = { v -> viewModel.update { it.copy(typeBien = v) } },
                modifier       = Modifier.fillMaxWidth(),
                labelOf        = { it.replaceFirstChar { c -> c.uppercaseChar() } }
            )

            // Text fields follow one pattern: the new text replaces one form field via copy, and
            // the displayed value comes back from state on the next recomposition.
            Stay229TextField(value = f.name, onValueChange = { v -> viewModel.update { it.copy(name = v) } }, placeholder = "Titre de l'annonce (ex: Studio meublé Cocotomey)", modifier = Modifier.fillMaxWidth())
            Stay229TextField(value = f.ville, onValueChange = { v -> viewModel.update { it.copy(ville = v) } }, placeholder = "Ville (ex: Cotonou)", modifier = Modifier.fillMaxWidth())
            Stay229TextField(value = f.quartier, onValueChange = { v -> viewModel.update { it.copy(quartier = v) } }, placeholder = "Quartier (ex: Cadjèhoun)", modifier = Modifier.fillMaxWidth())

            HorizontalDivider()

            // ── Tarification ───────────────────────────────────
            Text("Tarification", style = MaterialTheme.typography.titleSmall)

            // Only the exact value "appartement" selects nightly pricing; "logement" or any other
            // value falls to the monthly price. Fields of the hidden branch are not cleared here,
            // so their values remain in the form.
            if (f.typeBien == "appartement") {
                // KeyboardType.Number only chooses the soft keyboard; the field still holds free
                // text, so any parsing happens outside this screen.
                Stay229TextField(value = f.prixParNuit, onValueChange = { v -> viewModel.update { it.copy(prixParNuit = v) } }, placeholder = "Prix par nuit (XOF/nuit)", modifier = Modifier.fillMaxWidth(), keyboardType = KeyboardType.Number, suffix = "XOF/nuit")
                // Shown only for apartments and labelled optional, so it may be left empty.
                Stay229TextField(value = f.prixParJour, onValueChange = { v -> viewModel.update { it.copy(prixParJour = v) } }, placeholder = "Prix par jour (XOF/jour) — optionnel", modifier = Modifier.fillMaxWidth(), keyboardType = KeyboardType.Number, suffix = "XOF/jour")
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The checkbox state is read from the form, so it only changes once the update
                    // has produced new state.
                    Checkbox(checked = f.negotiable, onCheckedChange = { v -> viewModel.update { it.copy(negotiable = v) } })
                    Text("Tarification dynamique / Négociable", style = MaterialTheme.typography.bodyMedium)
                }
            } else {
                // The single monthly price used for every non-apartment type.
                Stay229TextField(value = f.prix, onValueChange = { v -> viewModel.update { it.copy(prix = v) } }, placeholder = "Prix par mois (XOF/mois)", modifier = Modifier.fillMaxWidth(), keyboardType = KeyboardType.Number, suffix = "XOF/mois")
            }

            // Phone keyboard hint only; the number format is not checked here.
            Stay229TextField(value = f.whatsapp, onValueChange = { v -> viewModel.update { it.copy(whatsapp = v) } }, placeholder = "WhatsApp (ex: +22900000000)", modifier = Modifier.fillMaxWidth(), keyboardType = KeyboardType.Phone)
            // Grows from three to six visible lines, then scrolls inside the field.
            Stay229TextField(value = f.description, onValueChange = { v -> viewModel.update { it.copy(description = v) } }, placeholder = "Description (optionnel)", modifier = Modifier.fillMaxWidth(), minLines = 3, maxLines = 6)

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shown for both property types, unlike the pricing and detail sections.
                Checkbox(checked = f.disponible, onCheckedChange = { v -> viewModel.update { it.copy(disponible = v) } })
                Text("Disponible à la location", style = MaterialTheme.typography.bodyMedium)
            }

            HorizontalDivider()

            // ── Photos ─────────────────────────────────────────
            Text("Photos (${state.totalImages}/${ApartmentEditUiState.MAX_IMAGES})", style = MaterialTheme.typography.titleSmall)

            // A horizontal lazy row is allowed inside the vertically scrolling column because the
            // two scroll on different axes.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Saved images come first, then images picked in this session. Each is removed by
                // its index in its own list.
                itemsIndexed(state.existingImages) { i, img ->
                    ImageThumb(onRemove = { viewModel.removeExistingImage(i) }) {
                        // Coil loads whatever value the existing-image list holds; cropping fills
                        // the square thumb.
                        AsyncImage(model = img, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    }
                }
                itemsIndexed(state.pendingImageUris) { i, uri ->
                    ImageThumb(onRemove = { viewModel.removePendingImage(i) }) {
                        // Picked content URIs are displayed directly from the device before any
                        // upload.
                        AsyncImage(model = uri, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    }
                }
                // The add tile disappears once canAddMoreImages is false, so the count in the
                // title (totalImages of MAX_IMAGES) caps how many more can be picked from here.
                if (state.canAddMoreImages) {
                    item {
                        Box(
                            modifier = Modifier.size(80.dp).clip(RoundedCornerShape(10.dp))
                                .background(Stay229Colors.surface)
                                .border(1.dp, Stay229Colors.primary.copy(alpha = 0.4f), RoundedCornerShape(10.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            // References the local pickImages so the permission check runs on
                            // every tap.
                            IconButton(onClick = ::pickImages) {
                                Icon(Icons.Default.AddAPhoto, contentDescription = "Ajouter photo", tint = Stay229Colors.primary)
                            }
                        }
                    }
                }
            }

            HorizontalDivider()

            // ── Vidéo ──────────────────────────────────────────
            Text("Vidéo de présentation (optionnel)", style = MaterialTheme.typography.titleSmall)

            // Branches are checked in order, so a newly picked video hides an existing one, and
            // the add button only appears when neither is set, keeping at most one video visible.
            when {
                state.pendingVideoUri != null -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Icon(Icons.Default.PlayArrow, null, tint = Stay229Colors.primary)
                        Text("Vidéo sélectionnée", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                        // The same removeVideo call is used here and for the existing video below.
                        IconButton(onClick = viewModel::removeVideo) {
                            Icon(Icons.Default.Close, "Supprimer", tint = MaterialTheme.colorScheme.error)
                        }
                    }
                }
                state.existingVideoUrl != null -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Icon(Icons.Default.PlayArrow, null, tint = Stay229Colors.primary)
                        Text("Vidéo existante", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                        IconButton(onClick = viewModel::removeVideo) {
                            Icon(Icons.Default.Close, "Supprimer", tint = MaterialTheme.colorScheme.error)
                        }
                    }
                }
                else -> {
                    // The label mentions 30–60 seconds, but no duration is checked on this screen.
                    OutlinedButton(onClick = ::pickVideo, modifier = Modifier.fillMaxWidth()) {
                        Icon(Icons.Default.VideoLibrary, null)
                        Spacer(Modifier.width(8.dp))
                        Text("Ajouter une vidéo (30–60s)")
                    }
                }
            }

            // ── Champs spécifiques ─────────────────────────────
            if (f.typeBien == "appartement") {
                // Apartment-only details, again selected by the exact "appartement" value.
                HorizontalDivider()
                Text("Détails appartement", style = MaterialTheme.typography.titleSmall)
                Stay229TextField(value = f.apptTypeChambre, onValueChange = { v -> viewModel.update { it.copy(apptTypeChambre = v) } }, placeholder = "Type de chambre (ex: Studio, F2…)", modifier = Modifier.fillMaxWidth())
                Stay229TextField(value = f.apptSuperficie, onValueChange = { v -> viewModel.update { it.copy(apptSuperficie = v) } }, placeholder = "Superficie (m²)", modifier = Modifier.fillMaxWidth(), keyboardType = KeyboardType.Number, suffix = "m²")
                Stay229TextField(value = f.apptEtage, onValueChange = { v -> viewModel.update { it.copy(apptEtage = v) } }, placeholder = "Étage (ex: RDC, 1er…)", modifier = Modifier.fillMaxWidth())
                Stay229TextField(value = f.apptClimatisation, onValueChange = { v -> viewModel.update { it.copy(apptClimatisation = v) } }, placeholder = "Climatisation", modifier = Modifier.fillMaxWidth())
                Stay229TextField(value = f.apptSalleEau, onValueChange = { v -> viewModel.update { it.copy(apptSalleEau = v) } }, placeholder = "Salle d'eau (ex: privée, partagée…)", modifier = Modifier.fillMaxWidth())
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = f.apptAscenseur, onCheckedChange = { v -> viewModel.update { it.copy(apptAscenseur = v) } })
                    Text("Ascenseur", style = MaterialTheme.typography.bodyMedium)
                    // The weighted spacer pushes the second checkbox to the right edge of the row.
                    Spacer(Modifier.weight(1f))
                    Checkbox(checked = f.apptBureau, onCheckedChange = { v -> viewModel.update { it.copy(apptBureau = v) } })
                    Text("Bureau", style = MaterialTheme.typography.bodyMedium)
                }
            } else {
                // Details for every other property type.
                HorizontalDivider()
                Text("Détails logement", style = MaterialTheme.typography.titleSmall)
                Stay229TextField(value = f.logType, onValueChange = { v -> viewModel.update { it.copy(logType = v) } }, placeholder = "Type de logement (ex: Villa, Maison…)", modifier = Modifier.fillMaxWidth())
                Stay229TextField(value = f.logDouche, onValueChange = { v -> viewModel.update { it.copy(logDouche = v) } }, placeholder = "Douche (ex: intérieure, extérieure…)", modifier = Modifier.fillMaxWidth())
                Stay229TextField(value = f.logWc, onValueChange = { v -> viewModel.update { it.copy(logWc = v) } }, placeholder = "WC (ex: intérieur, fosse sèche…)", modifier = Modifier.fillMaxWidth())
                Stay229TextField(value = f.logEau, onValueChange = { v -> viewModel.update { it.copy(logEau = v) } }, placeholder = "Eau (ex: SONEB, puits…)", modifier = Modifier.fillMaxWidth())
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = f.logCloture, onCheckedChange = { v -> viewModel.update { it.copy(logCloture = v) } })
                    Text("Clôture", style = MaterialTheme.typography.bodyMedium)
                }
            }

            // Shown directly above the save button so the failure sits next to the action that
            // caused it.
            if (saveError != null) {
                Text(saveError, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }

            // The label switches on isEditMode, and onSaved is passed through for the view model
            // to call; the spinner shows only while saveState equals UiState.Loading.
            PrimaryButton(
                label = if (state.isEditMode) "Enregistrer les modifications" else "Publier l'annonce",
                onClick = { viewModel.save(onSaved) },
                modifier = Modifier.fillMaxWidth(),
                isLoading = saveState == UiState.Loading
            )

            // Leaves room at the end of the scroll so the button is not flush with the screen
            // bottom.
            Spacer(Modifier.height(32.dp))
        }
    }
}

/**
 * Wraps any thumbnail content in an 80dp rounded tile and overlays a 24dp close button at the
 * top-end corner. The button is declared after the content, so it draws on top and receives taps
 * there.
 */
@Composable
private fun ImageThumb(onRemove: () -> Unit, content: @Composable () -> Unit) {
    // TopStart applies to the content box; the close button overrides it with its own TopEnd
    // alignment.
    Box(modifier = Modifier.size(80.dp), contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)).background(Stay229Colors.surface)) { content() }
        // onRemove is the caller's index-bound lambda, so the thumb itself does not know which
        // list it came from.
        IconButton(onClick = onRemove, modifier = Modifier.size(24.dp).align(Alignment.TopEnd)) {
            Icon(Icons.Default.Close, "Supprimer", tint = MaterialTheme.colorScheme.error)
        }
    }
}
