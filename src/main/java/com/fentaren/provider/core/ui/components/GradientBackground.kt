/*
 * Draws a full-size gradient backdrop and places the caller's content on top of it, starting at
 * the top-start corner. The caller's modifier comes before the size and background in the chain,
 * so any padding it adds sits outside the gradient.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import com.fentaren.provider.core.ui.theme.Stay229Colors

/**
 * Fond plein écran avec un léger dégradé vertical :
 * background en haut et en bas, backgroundSoft au centre.
 */
@Composable
fun Stay229GradientBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Evenly spaced stops make the blend symmetric, lightest at the midpoint.
    val gradient = Brush.verticalGradient(
        0f to Stay229Colors.background,
        0.5f to Stay229Colors.backgroundSoft,
        1f to Stay229Colors.background,
    )
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(gradient),
        contentAlignment = Alignment.TopStart,
    ) {
        // Children stack on one another inside the Box unless they arrange themselves.
        content()
    }
}
