/*
 * Draws the top app bar shared by the tabs, the legal pages and the chat: the title as plain text,
 * with a back arrow in the navigation slot only when it is asked for.
 */
package com.fentaren.provider.feature.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * Barre du haut des onglets : un titre, et une flèche retour seulement si [showBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaranTopBar(title: String, showBack: Boolean, onBack: () -> Unit = {}) {
    // When showBack is false the navigation slot stays empty, so the default no-op onBack is never
    // reached.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            if (showBack) IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Retour")
            }
        },
    )
}
