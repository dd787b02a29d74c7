package com.fentaren.provider.core.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3 default type scale; colours come from the dark scheme.
 */
val stay229Typography = Typography()
