/*
 * Shows the privacy policy as fixed French paragraphs through LegalPage, which the terms screen
 * also uses. LegalPage puts a top bar with a back arrow over a scrolling column and draws each
 * string as its own text block in the secondary colour. The caller only supplies the title, the
 * back callback and the paragraph list.
 */
package com.fentaren.provider.feature.legal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentaren.provider.core.ui.theme.Stay229Colors
import com.fentaren.provider.feature.dashboard.MaranTopBar

@Composable
fun PrivacyPolicyScreen(onNavigateBack: () -> Unit) {
    // The paragraphs are literal strings, so changing the policy text means editing this list.
    LegalPage(
        title = "Politique de confidentialité",
        onNavigateBack = onNavigateBack,
        paragraphs = listOf(
            "Nous collectons les informations que vous nous donnez : nom, prénom, email, téléphone, " +
                "entreprise, ainsi que vos annonces, réservations et messages.",
            "Ces données servent à gérer votre compte, publier vos annonces, traiter les réservations " +
                "et vous envoyer les notifications liées à votre activité.",
            "Elles ne sont ni vendues ni cédées. Seules les informations utiles à une réservation sont " +
                "partagées avec le voyageur concerné.",
            "Vous pouvez demander à consulter, corriger ou supprimer vos données en contactant le support.",
        ),
    )
}

/** Page de texte légal : barre avec retour, puis les paragraphes dans une colonne défilante. */
@Composable
internal fun LegalPage(title: String, onNavigateBack: () -> Unit, paragraphs: List<String>) {
    // Inner padding comes before the scroll so the column clears the bar, while the 24 dp padding
    // comes after it and scrolls with the text.
    Scaffold(
        topBar = { MaranTopBar(title, showBack = true, onBack = onNavigateBack) },
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // An empty list draws an empty scrolling area under the bar.
            paragraphs.forEach { Text(it, color = Stay229Colors.textSecondary) }
        }
    }
}
