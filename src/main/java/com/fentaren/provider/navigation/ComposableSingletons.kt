/*
 * Top-level composable lambdas for navigation: one lambda supplies the dashboard destination's
 * content by calling DashboardScreen and ignoring its back stack entry, and the others each draw a
 * single Material icon. @JvmField makes each lambda a plain static field with no getter. Every
 * icon passes a null contentDescription, so accessibility services treat it as decorative.
 */
package com.fentaren.provider.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fentaren.provider.feature.dashboard.DashboardScreen

// Content of the dashboard destination in the navigation graph.
@JvmField
val navAnimatedDashboardContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { DashboardScreen() }

// Icons of the bottom navigation tabs.
@JvmField
val dashboardIcon: @Composable () -> Unit = { Icon(Icons.Default.Dashboard, contentDescription = null) }

/**
 * Has the same no-argument type as BottomNavItem.icon, so it can be passed there directly.
 */
@JvmField
val homeIcon: @Composable () -> Unit = { Icon(Icons.Default.Home, contentDescription = null) }

/**
 * Has the same type as BottomNavItem.icon.
 */
@JvmField
val shoppingCartIcon: @Composable () -> Unit = { Icon(Icons.Default.ShoppingCart, contentDescription = null) }

/**
 * Uses the MailOutline image, which is imported from the filled icon set.
 */
@JvmField
val mailIcon: @Composable () -> Unit = { Icon(Icons.Default.MailOutline, contentDescription = null) }

// Shown inside a BadgedBox.
@JvmField
val notificationsBadgeIcon: @Composable BoxScope.() -> Unit = { Icon(Icons.Default.Notifications, contentDescription = null) }

/**
 * Unlike notificationsBadgeIcon, this lambda has no BoxScope receiver.
 */
@JvmField
val accountIcon: @Composable () -> Unit = { Icon(Icons.Default.AccountCircle, contentDescription = null) }
