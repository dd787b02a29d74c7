package com.fentaren.provider.core.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Dark only. onPrimary and onSecondary reuse the dark Background so content on the bright accents
 * stays readable. Slots left out keep the darkColorScheme defaults.
 */
private val Stay229DarkColorScheme: ColorScheme = darkColorScheme(
    primary              = Stay229Colors.Primary,
    onPrimary            = Stay229Colors.Background,
    primaryContainer     = Stay229Colors.PrimarySoft,
    onPrimaryContainer   = Stay229Colors.Primary,
    secondary            = Stay229Colors.Secondary,
    onSecondary          = Stay229Colors.Background,
    background           = Stay229Colors.Background,
    onBackground         = Stay229Colors.TextPrimary,
    surface              = Stay229Colors.Surface,
    onSurface            = Stay229Colors.TextPrimary,
    surfaceVariant       = Stay229Colors.Surface,
    onSurfaceVariant     = Stay229Colors.TextSecondary,
    error                = Stay229Colors.Danger,
    onError              = Stay229Colors.TextPrimary,
    outline              = Stay229Colors.Outline,
    outlineVariant       = Stay229Colors.OutlinePrimary
)

/**
 * This always applies the dark scheme, whatever the system light or dark setting.
 */
@Composable
fun Stay229ProviderTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = Stay229DarkColorScheme,
        typography  = stay229Typography,
        content     = content
    )
}
