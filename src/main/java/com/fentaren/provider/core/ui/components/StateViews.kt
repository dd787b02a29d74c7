/*
 * Placeholder views that screens show instead of their content while data loads, after a load
 * fails, or when there is nothing to list. They hold no state of their own. Retry is the caller's
 * callback, and the scroll position is remembered per call site.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentaren.provider.core.ui.theme.Stay229Colors

/** Indicateur centré plein écran pendant un chargement. */
@Composable
fun LoadingState() {
    // Fills the parent when the parent's height is bounded. Inside a vertically scrolling parent
    // only the width fills, and the spinner keeps its own height.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Stay229Colors.primary)
    }
}

/** Message d'erreur avec un bouton « Réessayer ». */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    // Only padded, not filled, so the parent decides where the block sits.
    Column(
        Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = Stay229Colors.danger, textAlign = TextAlign.Center)
        OutlinedButton(onClick = onRetry) { Text("Réessayer") }
    }
}

/**
 * Centre son contenu dans une colonne défilante, pour que le tirer-pour-rafraîchir reste
 * utilisable quand il n'y a pas de liste.
 */
@Composable
fun ScrollableCentered(content: @Composable () -> Unit) {
    // fillMaxSize comes before verticalScroll, which makes the viewport the minimum height.
    // Arrangement.Center then centres short content, while long content scrolls.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}
