/*
 * Drives the app's sign-in, sign-up, code confirmation, password reset and legal pages end to end
 * against SupabaseStub, whose auth routes issue the codes, sessions and errors the screens react
 * to. Each test launches the app, waits for French on-screen text and then checks the stub's
 * tables, outbox and stored codes, so the assertions cover both what the screens show and which
 * requests reached the backend.
 */
package com.fentaren.provider

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import stubs.supabase.SupabaseStub
import java.util.concurrent.TimeUnit

class AuthFlowTest : AppTest() {

    @Test
    fun cleanStartShowsLogin() {
        launch()
        waitForText("Connexion")
        assertTrue(shows("Se connecter"))
        assertTrue(shows("Stay229 Pro"))
    }

    @Test
    fun signUpConfirmedByEmailedCodeReachesDashboard() {
        launch()
        fillRegisterForm("new@example.com")
        waitForText("Code à 6 chiffres")
        val code = SupabaseStub.lastCode("new@example.com")
        assertNotNull(code)
        type(0, code!!)
        tap("Vérifier")
        waitForText("Bonjour")
        assertTrue(shows("Tableau de bord"))
    }

    @Test
    fun signUpWithoutConfirmationWritesProfileAndProviderRows() {
        // With confirmEmail off, the stub's signUp marks the user confirmed and issues a session
        // at once, so no code screen appears and the profile and provider rows can be checked
        // right after the greeting.
        SupabaseStub.confirmEmail = false
        launch()
        fillRegisterForm("direct@example.com")
        waitForText("Bonjour, Awa")
        val provider = SupabaseStub.rows("providers").single()
        assertEquals("Koffi Immo", provider.str("entreprise"))
        assertEquals("+22990000001", provider.str("whatsapp"))
        assertEquals("host", SupabaseStub.rows("profiles").single().str("role"))
    }

    @Test
    fun registerRulesAreCheckedInOrder() {
        launch()
        waitForText("Créer un compte")
        tap("Créer un compte")
        waitForText("Créer mon compte")
        tap("Créer mon compte")
        // An empty form fails first on consent, and after ticking it a bad email fails while the
        // names are still empty, so the order checked is consent, email, password length, names,
        // then phone.
        waitForText("Vous devez accepter la Politique et les CGU.")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        type(5, "pas-un-email")
        tap("Créer mon compte")
        waitForText("Email invalide.")
        type(5, "awa@example.com")
        type(6, "court")
        tap("Créer mon compte")
        waitForText("Mot de passe : 8 caractères minimum.")
        type(6, "assez-long")
        tap("Créer mon compte")
        waitForText("Prénom et nom requis.")
        type(0, "Awa")
        type(1, "Koffi")
        type(2, "12ab")
        tap("Créer mon compte")
        waitForText("Numéro de téléphone invalide")
        // An empty outbox shows that none of the rejected submissions reached the stub's signUp,
        // which sends a code whenever confirmation is on.
        assertTrue(SupabaseStub.outbox.isEmpty())
    }

    @Test
    fun wrongCodeIsRefusedAndResendWaitsForTheCountdown() {
        launch()
        fillRegisterForm("code@example.com")
        waitForText("Code à 6 chiffres")
        val code = SupabaseStub.lastCode("code@example.com")!!
        // Types a code that cannot match: if the stored code were 000000, 111111 is typed instead,
        // and the stub's verify answers otp_expired, which the app shows as the expired-code
        // message.
        type(0, if (code == "000000") "111111" else "000000")
        tap("Vérifier")
        waitForText("Code expiré")
        compose.onNodeWithText("Renvoyer le code", substring = true).assertIsNotEnabled()
        // Advancing the main looper's clock by 120 seconds lets the resend countdown finish; the
        // outbox then holds two mails for the address, the sign-up code and the resent one,
        // because the wrong code left the user unconfirmed and the stub's resend only sends to
        // unconfirmed users.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS)
        waitForText("Renvoyer le code")
        compose.onNodeWithText("Renvoyer le code").performClick()
        waitUntil { SupabaseStub.outbox.count { it.to == "code@example.com" } == 2 }
    }

    @Test
    fun wrongPasswordShowsTheFrenchMessage() {
        SupabaseStub.createUser(EMAIL, PASSWORD)
        launch()
        waitForText("Se connecter")
        type(0, EMAIL)
        type(1, "mauvais-mdp")
        tap("Se connecter")
        waitForText("Email ou mot de passe incorrect.")
    }

    @Test
    fun passwordResetWithEmailedCodeThenSignInWithTheNewPassword() {
        SupabaseStub.createUser(EMAIL, PASSWORD)
        launch()
        waitForText("Mot de passe oublié ?")
        tap("Mot de passe oublié ?")
        waitForText("Envoyer le code")
        type(0, EMAIL)
        tap("Envoyer le code")
        waitForText("Réinitialisation")
        val code = SupabaseStub.lastCode(EMAIL)!!
        type(0, code)
        type(1, "nouveau-mdp")
        type(2, "autre-mdp")
        tap("Valider")
        waitForText("Les mots de passe ne correspondent pas.")
        type(2, "nouveau-mdp")
        tap("Valider")
        waitForText("Se connecter")
        // Reaching the greeting with nouveau-mdp shows the reset replaced the stored password.
        type(1, "nouveau-mdp")
        tap("Se connecter")
        waitForText("Bonjour")
    }

    @Test
    fun signedInProviderStartsOnDashboardAndStaysSignedInAtNextStart() {
        createProvider()
        // Closing the first activity and launching again checks that the session survives a
        // restart: the second start lands on the dashboard and no login button is shown.
        signIn().also { waitForText("Bonjour, Awa") }.close()
        launch()
        waitForText("Tableau de bord")
        assertTrue(!shows("Se connecter"))
    }

    @Test
    fun signedInAdminStartsOnAdminDashboard() {
        signInProvider(admin = true)
        waitForText("Administration")
    }

    @Test
    fun legalPagesOpenFromRegisterAndGoBack() {
        launch()
        waitForText("Créer un compte")
        tap("Créer un compte")
        waitForText("Conditions d'utilisation")
        tap("Politique de confidentialité")
        waitUntil { !shows("Créer mon compte") }
        compose.onNodeWithContentDescription("Retour").performClick()
        waitForText("Créer mon compte")
        tap("Conditions d'utilisation")
        waitUntil { !shows("Créer mon compte") }
    }
}
