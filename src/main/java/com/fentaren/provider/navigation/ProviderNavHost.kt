/*
 * Builds the provider app's two-level Compose navigation. A root NavHost starts at the splash and
 * moves between the auth, admin, legal, tabbed-main and full-screen detail destinations. An inner
 * NavHost inside a Scaffold holds the tab sections. Login, registration and email verification all
 * return to the splash instead of opening the main area directly, so the splash alone picks the
 * next destination. Tab screens get the root controller and use it to open detail screens above
 * the scaffold, outside the bottom bar. One NotificationViewModel taken in the scaffold feeds both
 * the unread badge and the notifications screen.
 */
package com.fentaren.provider.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.fentaren.provider.feature.admin.AdminDashboardScreen
import com.fentaren.provider.feature.admin.SupportAdminChatScreen
import com.fentaren.provider.feature.apartment_edit.ApartmentEditScreen
import com.fentaren.provider.feature.auth.forgotpassword.ForgotPasswordScreen
import com.fentaren.provider.feature.auth.forgotpassword.ResetPasswordScreen
import com.fentaren.provider.feature.auth.login.LoginScreen
import com.fentaren.provider.feature.auth.register.RegisterScreen
import com.fentaren.provider.feature.auth.verifyemail.VerifyEmailScreen
import com.fentaren.provider.feature.bookings.BookingDetailScreen
import com.fentaren.provider.feature.bookings.ProviderBookingsScreen
import com.fentaren.provider.feature.legal.PrivacyPolicyScreen
import com.fentaren.provider.feature.legal.TermsOfServiceScreen
import com.fentaren.provider.feature.listings.ListingsScreen
import com.fentaren.provider.feature.messaging.ChatScreen
import com.fentaren.provider.feature.messaging.ConversationsListScreen
import com.fentaren.provider.feature.notifications.NotificationViewModel
import com.fentaren.provider.feature.notifications.NotificationsScreen
import com.fentaren.provider.feature.profile.ProfileScreen
import com.fentaren.provider.feature.splash.SplashScreen

@Composable
fun ProviderNavHost() {
    // This is the only controller for the outer graph. It is passed into the scaffold so tab
    // screens can push root-level destinations.
    val rootNav = rememberNavController()

    // Starting at Splash means every launch runs the splash check before any auth or main screen
    // appears.
    NavHost(navController = rootNav, startDestination = ProviderRoute.Splash) {

        // ── Auth ──────────────────────────────────────────────────────────────
        composable<ProviderRoute.Splash> {
            // Each of the three outcomes pops Splash inclusively, so pressing back from the next
            // screen exits instead of re-running the splash check.
            SplashScreen(
                onAuthenticated = {
                    rootNav.navigate(ProviderMainGraph) {
                        popUpTo(ProviderRoute.Splash) { inclusive = true }
                    }
                },
                onNavigateToAdminDashboard = {
                    rootNav.navigate(ProviderRoute.AdminDashboard) {
                        popUpTo(ProviderRoute.Splash) { inclusive = true }
                    }
                },
                onNotAuthenticated = {
                    rootNav.navigate(ProviderRoute.Login) {
                        popUpTo(ProviderRoute.Splash) { inclusive = true }
                    }
                }
            )
        }
        composable<ProviderRoute.Login> {
            LoginScreen(
                onLoginSuccess = {
                    rootNav.navigate(ProviderRoute.Splash) {
                        // Login goes back to the splash rather than to the main graph, so the
                        // splash still chooses between the main area and the admin dashboard.
                        // Login is removed from the stack so back cannot reach it.
                        popUpTo(ProviderRoute.Login) { inclusive = true }
                    }
                },
                onNavigateToRegister = { rootNav.navigate(ProviderRoute.Register) },
                onNavigateToForgotPassword = { rootNav.navigate(ProviderRoute.ForgotPassword) }
            )
        }
        composable<ProviderRoute.Register> {
            RegisterScreen(
                onRegisterSuccess = {
                    rootNav.navigate(ProviderRoute.Splash) {
                        // Register sits above Login when opened from it, so popping up to Login
                        // inclusively clears both. Example: [Login, Register] becomes [Splash].
                        popUpTo(ProviderRoute.Login) { inclusive = true }
                    }
                },
                onNeedsConfirmation = { email ->
                    rootNav.navigate(ProviderRoute.VerifyEmail(email)) {
                        // Register is replaced by the verification screen carrying the entered
                        // email. The stack becomes [Login, VerifyEmail], so back from verification
                        // lands on login.
                        popUpTo(ProviderRoute.Register) { inclusive = true }
                    }
                },
                onNavigateBack = { rootNav.popBackStack() },
                onNavigateToPrivacy = { rootNav.navigate(ProviderRoute.PrivacyPolicy) },
                onNavigateToTerms = { rootNav.navigate(ProviderRoute.TermsOfService) }
            )
        }
        composable<ProviderRoute.VerifyEmail> {
            VerifyEmailScreen(
                onVerified = {
                    rootNav.navigate(ProviderRoute.Splash) {
                        // This is the same clear as after registration: Login and everything above
                        // it, including VerifyEmail, are popped before Splash is pushed.
                        popUpTo(ProviderRoute.Login) { inclusive = true }
                    }
                },
                onNavigateBack = { rootNav.popBackStack() }
            )
        }
        composable<ProviderRoute.ForgotPassword> {
            ForgotPasswordScreen(
                onNavigateToLogin = { rootNav.popBackStack() },
                onNavigateToReset = { email -> rootNav.navigate(ProviderRoute.ResetPassword(email)) }
            )
        }
        composable<ProviderRoute.ResetPassword> {
            ResetPasswordScreen(
                onNavigateBack = { rootNav.popBackStack() },
                onPasswordReset = {
                    rootNav.navigate(ProviderRoute.Login) {
                        // Navigating to Login while popping Login inclusively replaces the old
                        // login and both password screens with a fresh one. Example: [Login,
                        // ForgotPassword, ResetPassword] becomes [Login].
                        popUpTo(ProviderRoute.Login) { inclusive = true }
                    }
                }
            )
        }

        // The legal screens are opened from Register and from Profile through the root controller,
        // so they sit above whichever screen opened them and only pop back.
        composable<ProviderRoute.PrivacyPolicy> {
            PrivacyPolicyScreen(onNavigateBack = { rootNav.popBackStack() })
        }
        composable<ProviderRoute.TermsOfService> {
            TermsOfServiceScreen(onNavigateBack = { rootNav.popBackStack() })
        }

        // ── Admin ─────────────────────────────────────────────────────────────
        composable<ProviderRoute.AdminDashboard> {
            AdminDashboardScreen(
                onNavigateToSupport = { id, userName ->
                    rootNav.navigate(ProviderRoute.SupportAdminChat(id, userName))
                },
                onSignOut = {
                    rootNav.navigate(ProviderRoute.Login) {
                        // Splash was already popped when the dashboard opened, so after this the
                        // root stack holds only Login.
                        popUpTo(ProviderRoute.AdminDashboard) { inclusive = true }
                    }
                }
            )
        }
        composable<ProviderRoute.SupportAdminChat> { entry ->
            val route = entry.toRoute<ProviderRoute.SupportAdminChat>()
            SupportAdminChatScreen(
                userName = route.userName,
                onBack = { rootNav.popBackStack() }
            )
        }

        // ── Provider main (bottom-nav scaffold) ───────────────────────────────
        composable<ProviderMainGraph> {
            // The whole tabbed area is a single root destination. Its inner controller and back
            // stack live inside this composable, and popping ProviderMainGraph from the root
            // discards them.
            ProviderMainScaffold(rootNavController = rootNav)
        }

        // ── Full screens (outside bottom nav) ────────────────────────────────
        composable<ProviderRoute.ApartmentEdit> { entry ->
            val route = entry.toRoute<ProviderRoute.ApartmentEdit>()
            // Create and edit share this route. Listings navigates with ApartmentEdit() for a new
            // apartment and ApartmentEdit(id) for an existing one, and both back and save simply
            // pop.
            ApartmentEditScreen(
                apartmentId = route.apartmentId,
                onNavigateBack = { rootNav.popBackStack() },
                onSaved = { rootNav.popBackStack() }
            )
        }
        composable<ProviderRoute.Conversation> { entry ->
            val route = entry.toRoute<ProviderRoute.Conversation>()
            // guestName comes from the route arguments set when the conversations list opened the
            // chat.
            ChatScreen(
                guestName = route.guestName,
                onNavigateBack = { rootNav.popBackStack() }
            )
        }
        composable<ProviderRoute.BookingDetail> {
            // This is opened from the bookings tab with a booking id in the route. This call
            // passes the screen only a back callback.
            BookingDetailScreen(onNavigateBack = { rootNav.popBackStack() })
        }
    }
}

@Composable
private fun ProviderMainScaffold(rootNavController: NavHostController) {
    // Tab routes are registered only on this inner controller, so switching tabs never changes the
    // root back stack.
    val innerNav = rememberNavController()
    // This instance is handed explicitly to NotificationsScreen instead of being requested again
    // inside the inner NavHost. The badge and the screen therefore observe the same object.
    val notificationViewModel: NotificationViewModel = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each new
    // count recomposes the bottom bar's badge.
    val unreadCount by notificationViewModel.unreadCount.collectAsStateWithLifecycle()

    // The Scaffold's padding is applied to the inner NavHost so tab content is not drawn under the
    // bottom bar.
    Scaffold(
        bottomBar = { ProviderBottomNav(innerNav, unreadCount) }
    ) { padding ->
        NavHost(
            navController = innerNav,
            startDestination = ProviderRoute.Dashboard,
            modifier = Modifier.padding(padding)
        ) {
            // ── Dashboard ──────────────────────────────────────────────────────
            composable<ProviderRoute.Dashboard>(content = navAnimatedDashboardContent)

            // ── Listings ──────────────────────────────────────────────────────
            composable<ProviderRoute.Listings> {
                // The editor opens on the root controller, so it covers the whole screen, bottom
                // bar included, and back returns to this tab.
                ListingsScreen(
                    onNavigateToCreate = {
                        rootNavController.navigate(ProviderRoute.ApartmentEdit())
                    },
                    onNavigateToEdit = { id ->
                        rootNavController.navigate(ProviderRoute.ApartmentEdit(id))
                    }
                )
            }

            // ── Bookings ──────────────────────────────────────────────────────
            composable<ProviderRoute.Bookings> {
                // Booking detail is pushed on the root stack, like the other detail screens, so it
                // appears without the bottom bar.
                ProviderBookingsScreen(
                    onNavigateToBooking = { id ->
                        rootNavController.navigate(ProviderRoute.BookingDetail(id))
                    }
                )
            }

            // ── Conversations ─────────────────────────────────────────────────
            // Conversations list is shown inline; chat opens in the root nav host
            composable<ProviderRoute.Conversations> {
                ConversationsListScreen(
                    onOpenConversation = { id, guestName ->
                        rootNavController.navigate(ProviderRoute.Conversation(id, guestName))
                    }
                )
            }

            // ── Notifications ─────────────────────────────────────────────────
            composable<ProviderRoute.Notifications> {
                // Because the scaffold's instance is reused here, this screen and the badge read
                // the same unreadCount.
                NotificationsScreen(viewModel = notificationViewModel)
            }

            // ── Profile ───────────────────────────────────────────────────────
            composable<ProviderRoute.Profile> {
                ProfileScreen(
                    onSignOut = {
                        rootNavController.navigate(ProviderRoute.Login) {
                            // Popping ProviderMainGraph inclusively drops the tabbed area and its
                            // inner stack. Splash was removed earlier, so the root stack becomes
                            // just [Login].
                            popUpTo(ProviderMainGraph) { inclusive = true }
                        }
                    },
                    onNavigateToPrivacy = { rootNavController.navigate(ProviderRoute.PrivacyPolicy) },
                    onNavigateToTerms = { rootNavController.navigate(ProviderRoute.TermsOfService) }
                )
            }
        }
    }
}

@Composable
private fun ProviderBottomNav(navController: NavHostController, unreadCount: Int = 0) {
    // This state updates whenever the inner destination changes, including on back presses, so the
    // highlighted item follows navigation.
    val backStack by navController.currentBackStackEntryAsState()

    // The list is rebuilt on each recomposition, so the Notifications icon always uses the current
    // unreadCount.
    val items = listOf(
        BottomNavItem(ProviderRoute.Dashboard, ProviderRoute.Dashboard::class, "Tableau") {
            Icon(Icons.Default.Dashboard, contentDescription = null)
        },
        BottomNavItem(ProviderRoute.Listings, ProviderRoute.Listings::class, "Annonces") {
            Icon(Icons.Default.Apartment, contentDescription = null)
        },
        BottomNavItem(ProviderRoute.Bookings, ProviderRoute.Bookings::class, "Réservations") {
            Icon(Icons.Default.CalendarMonth, contentDescription = null)
        },
        BottomNavItem(ProviderRoute.Conversations, ProviderRoute.Conversations::class, "Messages") {
            Icon(Icons.Default.Chat, contentDescription = null)
        },
        BottomNavItem(ProviderRoute.Notifications, ProviderRoute.Notifications::class, "Alertes") {
            // The badge appears only for positive counts and its text is capped. Example: 5 shows
            // "5", 100 shows "99+", and 0 shows no badge.
            BadgedBox(badge = {
                if (unreadCount > 0) Badge { Text(if (unreadCount > 99) "99+" else unreadCount.toString()) }
            }) {
                Icon(Icons.Default.Notifications, contentDescription = null)
            }
        },
        BottomNavItem(ProviderRoute.Profile, ProviderRoute.Profile::class, "Profil") {
            Icon(Icons.Default.Person, contentDescription = null)
        }
    )

    NavigationBar {
        items.forEach { item ->
            val selected = backStack?.destination?.hasRoute(item.routeClass) == true
            NavigationBarItem(
                selected = selected,
                onClick = {
                    navController.navigate(item.route) {
                        // Popping to the inner start destination keeps the stack one tab deep
                        // while saving the stack of the tab being left. Example: [Dashboard,
                        // Listings] followed by a tap on Bookings gives [Dashboard, Bookings],
                        // with Listings' stack saved.
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        // Tapping the tab that is already on top does not push a second copy of
                        // it.
                        launchSingleTop = true
                        // This brings back the saved stack and state of the tab being re-entered,
                        // such as a Listings stack saved by an earlier switch.
                        restoreState = true
                    }
                },
                icon = item.icon,
                label = { Text(item.label) }
            )
        }
    }
}
