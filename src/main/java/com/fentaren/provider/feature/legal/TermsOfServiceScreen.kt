/*
 * Shows the terms of use as four fixed French paragraphs, handing the title, the back callback and
 * the text to the same LegalPage layout as the privacy policy.
 */
package com.fentaren.provider.feature.legal

import androidx.compose.runtime.Composable

@Composable
fun TermsOfServiceScreen(onNavigateBack: () -> Unit) {
    // Each list entry becomes one spaced block; the + joins only split a long literal across
    // lines.
    LegalPage(
        title = "Conditions d'utilisation",
        onNavigateBack = onNavigateBack,
        paragraphs = listOf(
            "En créant un compte, vous acceptez les présentes conditions. Le service permet aux " +
                "propriétaires de publier des logements et de gérer leurs réservations.",
            "Vous vous engagez à fournir des informations exactes et à publier des annonces conformes " +
                "à la réalité du logement proposé.",
            "Toute annonce est vérifiée avant publication et peut être refusée ou retirée si elle ne " +
                "respecte pas ces règles. Un compte abusif peut être suspendu.",
            "Ces conditions peuvent évoluer ; vous serez informé de tout changement important.",
        ),
    )
}
