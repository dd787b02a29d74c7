/*
 * Names each provider screen as a member of one sealed interface, so a `when` over `ProviderRoute`
 * must cover every subtype. Each route is `@Serializable`, so it and any arguments can be turned
 * into serialized form. Screens without arguments are `data object`s; screens that need input are
 * `data class`es whose constructor fields carry it.
 */
package com.fentaren.provider.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe navigation routes for the provider module.
 * Uses Kotlin Serialization for compile-time safety.
 */
sealed interface ProviderRoute {

    // ── Auth ──
    @Serializable
    data object Splash : ProviderRoute

    @Serializable
    data object Login : ProviderRoute

    @Serializable
    data object Register : ProviderRoute

    @Serializable
    data object ForgotPassword : ProviderRoute

    /**
     * The empty-string default lets this route be built when no address is passed.
     */
    @Serializable
    data class VerifyEmail(val email: String = "") : ProviderRoute

    @Serializable
    data class ResetPassword(val email: String = "") : ProviderRoute

    // ── Main tabs ──
    @Serializable
    data object Dashboard : ProviderRoute

    /**
     * Objects carry no state, so every use of this route is the same singleton.
     */
    @Serializable
    data object Listings : ProviderRoute

    @Serializable
    data object Conversations : ProviderRoute

    @Serializable
    data object Bookings : ProviderRoute

    @Serializable
    data object Profile : ProviderRoute

    @Serializable
    data object Notifications : ProviderRoute

    // ── Privacy & Terms ──
    @Serializable
    data object TermsOfService : ProviderRoute

    @Serializable
    data object PrivacyPolicy : ProviderRoute

    // ── Detail screens ──
    @Serializable
    data class BookingDetail(val bookingId: String) : ProviderRoute

    /**
     * `guestName` falls back to the fixed label when the caller gives none; `conversationId` has
     * no default and must always be supplied.
     */
    @Serializable
    data class Conversation(val conversationId: String, val guestName: String = "Locataire") : ProviderRoute

    /** Support conversation with admin */
    @Serializable
    data class SupportAdminChat(val conversationId: String, val userName: String = "Client") : ProviderRoute

    /**
     * `apartmentId` may be null and defaults to null, so this route can be built without an
     * apartment.
     */
    @Serializable
    data class ApartmentEdit(val apartmentId: String? = null) : ProviderRoute

    // ── Admin ──
    @Serializable
    data object AdminDashboard : ProviderRoute
}
