package com.fentaren.provider.core.ui.theme

import androidx.compose.ui.graphics.Color

object Stay229Colors {
    /**
     * Values are 0xAARRGGBB, so the first byte is alpha and 0xFF is opaque.
     */
    val Background = Color(0xFF0F1923)
    val BackgroundSoft = Color(0xFF0D2233)
    val Surface = Color(0xFF1C2B3A)
    val Outline = Color(0xFF2A3D52)

    val Primary = Color(0xFF00C896)
    /**
     * Primary at alpha 0x22, about 13 %, used as outlineVariant in the theme.
     */
    val OutlinePrimary = Color(0x2200C896)
    val OutlinePrimaryAlt = Color(0x3300C896)
    /**
     * Alpha10 is byte 0x1A, about 10 %.
     */
    val PrimaryAlpha10 = Color(0x1A00C896)
    val PrimaryAlpha44 = Color(0x4400C896)
    val PrimaryAlpha66 = Color(0x6600C896)
    val PrimaryAlpha88 = Color(0x8800C896)
    val PrimarySoft = Color(0x1800C896)
    val Secondary = Color(0xFFF0A500)

    val SecondaryAlpha33  = Color(0x33F0A500)
    val SecondaryAlpha88  = Color(0x88F0A500)
    val TextPrimary = Color(0xFFFFFFFF)
    val TextSecondary = Color(0xFF8A9BB0)
    val TextMuted = Color(0xFF4A5568)

    // Alertes / erreurs
    val Danger = Color(0xFFFF4D4D)
    val DangerSoft = Color(0x18FF4D4D)          // 9 %
    val DangerAlpha44 = Color(0x44FF4D4D)        // 27 %
    val DangerAlpha55 = Color(0x55FF4D4D)        // 33 %
    val DangerAlphaCC = Color(0xCCFF4D4D)        // 80 %
}
