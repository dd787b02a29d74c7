package com.fentaren.provider.navigation

import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

/**
 * Data class for bottom navigation items.
 */
internal data class BottomNavItem(
    val route: Any,
    val routeClass: KClass<*>,
    val label: String,
    val icon: @Composable () -> Unit,
)
