/*
 * Holds the app's fixed colour palette as ARGB constants: opaque base colours for backgrounds,
 * surfaces and text, plus translucent variants of the primary, secondary and danger hues that keep
 * the same RGB and change only the leading alpha byte.
 */
package com.fentaren.provider.core.ui.theme

import androidx.compose.ui.graphics.Color

object Stay229Colors {
    val background = Color(0xFF0F1923)
    val backgroundSoft = Color(0xFF0D2233)
    val surface = Color(0xFF1C2B3A)
    val outline = Color(0xFF2A3D52)

    val primary = Color(0xFF00C896)
    val outlinePrimary = Color(0x2200C896)
    val outlinePrimaryAlt = Color(0x3300C896)
    /**
     * The suffix names the hex alpha byte, so 0x1A is 26/255, about 10 % opacity.
     */
    val primaryAlpha10 = Color(0x1A00C896)
    val primaryAlpha44 = Color(0x4400C896)
    val primaryAlpha66 = Color(0x6600C896)
    val primaryAlpha88 = Color(0x8800C896)
    val primarySoft = Color(0x1800C896)
    val secondary = Color(0xFFF0A500)

    val secondaryAlpha33  = Color(0x33F0A500)
    val secondaryAlpha88  = Color(0x88F0A500)
    val textPrimary = Color(0xFFFFFFFF)
    val textSecondary = Color(0xFF8A9BB0)
    val textMuted = Color(0xFF4A5568)

    // Alertes / erreurs
    val danger = Color(0xFFFF4D4D)
    val dangerSoft = Color(0x18FF4D4D)          // 9 %
    val dangerAlpha44 = Color(0x44FF4D4D)        // 27 %
    val dangerAlpha55 = Color(0x55FF4D4D)        // 33 %
    val dangerAlphaCC = Color(0xCCFF4D4D)        // 80 %
}
