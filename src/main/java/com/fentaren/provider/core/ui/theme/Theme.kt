/*
 * Maps the palette into a Material 3 dark colour scheme, then wraps content in MaterialTheme with
 * that scheme and the app typography, so composables under Stay229ProviderTheme can read these
 * colours through MaterialTheme.colorScheme.
 */
package com.fentaren.provider.core.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Built once when the file loads; any slot not listed keeps darkColorScheme's default. On-colours
 * put the dark background colour over bright primary and secondary, and white text over everything
 * else.
 */
private val Stay229DarkColorScheme: ColorScheme = darkColorScheme(
    primary              = Stay229Colors.primary,
    onPrimary            = Stay229Colors.background,
    primaryContainer     = Stay229Colors.primarySoft,
    onPrimaryContainer   = Stay229Colors.primary,
    secondary            = Stay229Colors.secondary,
    onSecondary          = Stay229Colors.background,
    background           = Stay229Colors.background,
    onBackground         = Stay229Colors.textPrimary,
    surface              = Stay229Colors.surface,
    onSurface            = Stay229Colors.textPrimary,
    surfaceVariant       = Stay229Colors.surface,
    onSurfaceVariant     = Stay229Colors.textSecondary,
    error                = Stay229Colors.danger,
    onError              = Stay229Colors.textPrimary,
    outline              = Stay229Colors.outline,
    outlineVariant       = Stay229Colors.outlinePrimary
)

@Composable
fun Stay229ProviderTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = Stay229DarkColorScheme,
        typography  = stay229Typography,
        content     = content
    )
}
