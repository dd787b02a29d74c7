/*
 * Drives the real app end to end against SupabaseStub to check the account-side features:
 * notifications and the unread badge, push-token registration across sign-out, sign-in and
 * sign-up, and phone editing on the profile. It also covers sign-out navigation, the admin
 * dashboard's moderation and support views, and the support chat. Each test seeds rows directly
 * into backend tables and signs in through the Login screen using AppTest's helpers. It then
 * alternates taps with waits on either screen text or table contents, since the app writes and
 * reacts asynchronously.
 */
package com.fentaren.provider

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.espresso.Espresso
import com.fentaren.provider.core.notifications.Stay229ProviderFcmService
import com.fentaren.provider.core.ui.theme.Stay229Colors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubs.supabase.SupabaseStub

class AccountTabsTest : AppTest() {

    /**
     * Seeds one notification row for the given user; only user_id, title and is_read vary, so
     * tests tell rows apart by title and can count the unread ones.
     */
    private fun notification(user: String, title: String, read: Boolean = false) = SupabaseStub.insert("notifications",
        row("user_id" to user, "type" to "new_message", "title" to title, "body" to "Corps", "is_read" to read))

    

    @Test
    fun notificationsTabMarksReadAndTheBadgeFollows() {
        val me = createProvider()
        notification(me, "Premier")
        notification(me, "Second")
        notification(me, "Déjà lu", read = true)
        // A row for another user: its title must never appear, which checks that the list only
        // holds the signed-in user's notifications.
        notification(SupabaseStub.createUser("x@example.com", PASSWORD), "Pas pour moi")
        signIn()
        waitForText("Bonjour")
        // badgeShown scans the captured pixels of the Alertes tab for the exact danger colour, so
        // this polls until the badge has actually been drawn.
        waitUntil { badgeShown() }
        tap("Alertes")
        waitForText("Premier")
        // Two unread: the third seeded row is already read and the fourth belongs to another user.
        waitForText("2 non lue")
        assertFalse(shows("Pas pour moi"))
        tap("Premier")
        // The count spans every user's rows: 3 of the 4 were unread, so 2 remain once the tap's
        // write lands.
        waitUntil { SupabaseStub.rows("notifications").count { it.str("is_read") == "false" } == 2 }
        waitForText("1 non lue")
        // Inserted while the list is open, so it can only appear through a live update, taking the
        // unread count from 1 back to 2.
        notification(me, "En direct")
        waitForText("En direct")
        waitForText("2 non lue")
        tap("Tout marquer comme lu")
        // Only the signed-in user's rows are checked; the other user's row is expected to stay
        // unread.
        waitUntil { SupabaseStub.rows("notifications").filter { it.str("user_id") == me }.all { it.str("is_read") == "true" } }
        waitForText("Tout est lu")
        waitUntil { !badgeShown() }
    }

    /** The unread badge is drawn in the error colour over the Alertes tab (Material hides it from semantics). */
    private fun badgeShown() = compose.onNodeWithText("Alertes").captureToImage().asAndroidBitmap().let { b ->
        (0 until b.width).any { x -> (0 until b.height).any { y -> b.getPixel(x, y) == Stay229Colors.danger.toArgb() } }
    }

    @Test
    fun pushTokenIsUploadedRemovedAtSignOutAndRegisteredAgainAtSignInAndSignUp() {
        // The token is pushed only after the home screen is up, so a signed-in user exists to own
        // it.
        val me = signInProvider()
        waitForText("Bonjour")
        // Calls the messaging service's onNewToken directly, the way the platform delivers a new
        // token.
        Robolectric.setupService(Stay229ProviderFcmService::class.java).onNewToken("jeton-1")
        waitUntil { SupabaseStub.rows("fcm_tokens").any { it.str("token") == "jeton-1" && it.str("user_id") == me } }
        // single() also asserts that exactly one token row exists.
        assertEquals("android", SupabaseStub.rows("fcm_tokens").single().str("platform"))
        tap("Profil")
        waitForText("Se déconnecter")
        tap("Se déconnecter")
        waitForText("Se connecter")
        // Checked without waiting, right after Login appears, so the token row must already be
        // gone once sign-out has navigated.
        assertTrue(SupabaseStub.rows("fcm_tokens").isEmpty())
        type(0, EMAIL)
        type(1, PASSWORD)
        tap("Se connecter")
        // No new onNewToken call precedes this, so the app must keep the last token and upload it
        // again on sign-in.
        waitUntil { SupabaseStub.rows("fcm_tokens").any { it.str("token") == "jeton-1" } }
        waitForText("Bonjour")
        // A sign-up confirmed by the emailed code opens a session without signIn: the cached
        // token is registered for the new account too.
        tap("Profil")
        waitForText("Se déconnecter")
        tap("Se déconnecter")
        // Sign-out leaves Login on screen, which is where fillRegisterForm starts.
        fillRegisterForm("new@example.com")
        waitForText("Code à 6 chiffres")
        // lastCode gives the code generated for that address; the non-null assertion fails the
        // test if none was sent.
        type(0, SupabaseStub.lastCode("new@example.com")!!)
        tap("Vérifier")
        // A user_id different from the first account proves the token was registered for the newly
        // created user.
        waitUntil { SupabaseStub.rows("fcm_tokens").any { it.str("token") == "jeton-1" && it.str("user_id") != me } }
    }

    @Test
    fun profileEditsThePhoneAndFillsAnEmptyWhatsapp() {
        val me = signInProvider()
        waitForText("Bonjour")
        tap("Profil")
        waitForText("Koffi Immo")
        assertTrue(shows(EMAIL))
        tap("Modifier")
        // A single space: the expected error shows that a whitespace-only number is refused as
        // empty.
        type(0, " ")
        tap("Enregistrer")
        waitForText("Le numéro de téléphone est requis.")
        tap("Annuler")
        // Cancelling drops the draft and shows the stored number again.
        waitForText("+22990000001")
        tap("Modifier")
        type(0, "+22991111111")
        tap("Enregistrer")
        // single() also proves that saving updated the existing row instead of adding another.
        waitUntil { SupabaseStub.rows("providers").single().str("telephone") == "+22991111111" }
        val row = SupabaseStub.rows("providers").single()
        assertEquals(me, row.str("id"))
        // The seeded row has no whatsapp value, and after saving it holds the new phone number.
        assertEquals("+22991111111", row.str("whatsapp"))
    }

    @Test
    fun providerWithoutRowStartsEmptyAndSavingCreatesIt() {
        // An account with no providers row: the profile still offers Modifier, and saving must
        // create the row.
        SupabaseStub.createUser(EMAIL, PASSWORD)
        signIn()
        waitForText("Bonjour")
        tap("Profil")
        waitForText("Modifier")
        tap("Modifier")
        type(0, "+22992222222")
        tap("Enregistrer")
        waitUntil { SupabaseStub.rows("providers").any { it.str("telephone") == "+22992222222" } }
    }

    @Test
    fun signOutReturnsToLoginAndBackDoesNotReturn() {
        signInProvider()
        waitForText("Bonjour")
        tap("Profil")
        waitForText("Conditions d'utilisation")
        tap("Politique de confidentialité")
        // Opening the privacy page replaces the profile tab, so the sign-out button leaves the
        // tree.
        waitUntil { !shows("Se déconnecter") }
        Espresso.pressBack()
        waitForText("Se déconnecter")
        tap("Se déconnecter")
        waitForText("Se connecter")
        // pressBackUnconditionally does not throw when back finishes the activity; the home text
        // must not come back, so sign-out left nothing behind Login.
        Espresso.pressBackUnconditionally()
        compose.waitForIdle()
        assertFalse(shows("Bonjour"))
        // A relaunch must open on Login, showing that the session itself was cleared and not only
        // the back stack.
        launch()
        waitForText("Se connecter")
    }

    @Test
    fun adminApprovesRejectsAndSeesStatsAndSupport() {
        val owner = createProvider("owner@example.com")
        // Two pending listings from one owner, both expected in the moderation list.
        SupabaseStub.insert("apartments", row("provider_id" to owner, "name" to "A", "type_bien" to "appartement",
            "ville" to "Cotonou", "quartier" to "Fidjrossè", "statut" to "en_attente", "images" to emptyList<String>()))
        SupabaseStub.insert("apartments", row("provider_id" to owner, "name" to "B", "type_bien" to "logement",
            "ville" to "Porto-Novo", "quartier" to "Ouando", "statut" to "en_attente", "images" to emptyList<String>()))
        val client = SupabaseStub.createUser("client@example.com", PASSWORD)
        SupabaseStub.insert("profiles", row("id" to client, "prenom" to "Kofi", "nom" to "Mensah"))
        SupabaseStub.insert("support_conversations", row("user_id" to client, "last_message" to "J'ai un souci",
            "last_message_at" to "2026-12-15T09:00:00Z"))
        createProvider("admin@example.com", admin = true)
        signIn("admin@example.com")
        waitForText("Administration")
        waitForText("Porto-Novo")
        // The owner's seeded first and last name appear with the pending listings.
        assertTrue(shows("Awa Koffi"))
        // onAllNodes takes the first Approuver button; performScrollTo brings it into view inside
        // the scrolling list.
        compose.onAllNodes(androidx.compose.ui.test.hasText("Approuver"))[0].performScrollTo().performClick()
        waitForText("Annonce approuvée.")
        waitUntil { SupabaseStub.rows("apartments").count { it.str("statut") == "approuve" } == 1 }
        // Waits for the confirmation to disappear before rejecting, so the next checks do not
        // depend on it.
        waitUntil { !shows("Annonce approuvée.") }
        compose.onAllNodes(androidx.compose.ui.test.hasText("Rejeter"))[0].performScrollTo().performClick()
        waitUntil { SupabaseStub.rows("apartments").count { it.str("statut") == "rejete" } == 1 }
        // After one approval and one rejection, no listing is pending.
        waitForText("Aucune annonce en attente.")
        // The support list shows the client by the profile's first and last name, alongside the
        // last message.
        waitForText("Kofi Mensah")
        assertTrue(shows("J'ai un souci"))
        tap("Se déconnecter")
        waitForText("Se connecter")
    }

    @Test
    fun supportChatShowsRepliesAndRealtimeClientMessagesOnce() {
        val client = SupabaseStub.createUser("client@example.com", PASSWORD)
        SupabaseStub.insert("profiles", row("id" to client, "prenom" to "Kofi", "nom" to "Mensah"))
        // The conversation id is read back from the inserted row because insert assigns it.
        val conv = SupabaseStub.insert("support_conversations", row("user_id" to client,
            "last_message" to "Bonjour", "last_message_at" to "2026-12-15T09:00:00Z")).str("id")!!
        SupabaseStub.insert("support_messages", row("conversation_id" to conv, "sender_id" to client,
            "is_from_admin" to false, "content" to "Premier message", "created_at" to "2026-12-15T08:00:00Z"))
        SupabaseStub.insert("support_messages", row("conversation_id" to conv, "sender_id" to client,
            "is_from_admin" to false, "content" to "Second message", "created_at" to "2026-12-15T09:00:00Z"))
        createProvider("admin@example.com", admin = true)
        signIn("admin@example.com")
        waitForText("Kofi Mensah")
        tap("Kofi Mensah")
        waitForText("Second message")
        // Display order is checked by vertical bounds: the earlier message must sit above the
        // later one.
        val first = compose.onNodeWithText("Premier message").fetchSemanticsNode().boundsInRoot.top
        assertTrue(first < compose.onNodeWithText("Second message").fetchSemanticsNode().boundsInRoot.top)
        // Sending with the field still empty; the later assertion of exactly one admin reply shows
        // this click stored nothing.
        compose.onNodeWithContentDescription("Envoyer").performClick()
        type(0, "Nous regardons cela.")
        compose.onNodeWithContentDescription("Envoyer").performClick()
        waitUntil { SupabaseStub.rows("support_messages").any { it.str("is_from_admin") == "true" } }
        waitForText("Nous regardons cela.")
        val replies = SupabaseStub.rows("support_messages").filter { it.str("is_from_admin") == "true" }
        assertEquals(listOf("Nous regardons cela."), replies.map { it.str("content") })
        // Inserted with no created_at while the chat is open, so it reaches the screen only
        // through a realtime update.
        SupabaseStub.insert("support_messages", row("conversation_id" to conv, "sender_id" to client,
            "is_from_admin" to false, "content" to "Merci beaucoup"))
        waitForText("Merci beaucoup")
        compose.waitForIdle()
        // Exactly one node with the reply text: the realtime update must not show the admin's
        // reply a second time.
        assertEquals(1, compose.onAllNodes(androidx.compose.ui.test.hasText("Nous regardons cela.")).fetchSemanticsNodes().size)
    }
}
