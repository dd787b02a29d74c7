/*
 * Exercises the provider's booking and messaging screens against rows seeded directly into
 * SupabaseStub, then checks what the app wrote back: booking statuses, notification rows,
 * edge-function calls, message rows and the receipt file. seed must run first because it fills me,
 * guest and apartment, which booking, conversation and guestMessage read. The last test leaves the
 * UI aside and drives ChatViewModel and SupportAdminChatViewModel with fake repositories to check
 * how a first load and a realtime message are merged.
 */
package com.fentaren.provider

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.test.espresso.Espresso
import com.fentaren.provider.core.util.UiState
import com.fentaren.provider.domain.model.Message
import com.fentaren.provider.domain.repository.AdminRepository
import com.fentaren.provider.domain.repository.MessagingRepository
import com.fentaren.provider.feature.admin.AdminSupportMessage
import com.fentaren.provider.feature.admin.SupportAdminChatViewModel
import com.fentaren.provider.feature.messaging.ChatViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.supabase.SupabaseStub
import java.io.File

class BookingsAndChatTest : AppTest() {

    /**
     * Set by seed; reading them in a test that skipped seed throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var me: String
    private lateinit var guest: String
    private lateinit var apartment: String

    /** A provider with one listing and a guest with a profile. */
    private fun seed() {
        me = createProvider()
        apartment = SupabaseStub.insert("apartments", row("provider_id" to me, "name" to "Studio Mer",
            "type_bien" to "appartement", "ville" to "Cotonou", "quartier" to "Fidjrossè", "prix" to 15000,
            "images" to emptyList<String>())).str("id")!!
        guest = SupabaseStub.createUser("ama@example.com", PASSWORD)
        SupabaseStub.insert("profiles", row("id" to guest, "prenom" to "Ama", "nom" to "Dossou", "telephone" to "+22997000000"))
    }

    /**
     * Every booking is pending for the guest with the same prices, 15000 for each of 2 units
     * giving a total of 30000 XOF, and the same contact code; only the apartment and check-in
     * differ.
     */
    private fun booking(apartmentId: String, checkIn: String) = SupabaseStub.insert("bookings", row(
        "user_id" to guest, "apartment_id" to apartmentId, "check_in" to checkIn, "check_out" to "2027-01-12",
        "guests" to 2, "billing_mode" to "per_night", "unit_price" to 15000, "units" to 2, "total_price" to 30000,
        "currency" to "XOF", "status" to "pending", "contact_code" to "AB12CD")).str("id")!!

    @Test
    fun bookingsTabConfirmsAndCancelsWithNotifications() {
        seed()
        listOf("2027-01-10", "2027-01-05", "2027-03-01").forEach { booking(apartment, it) }
        // A fourth booking sits on an apartment owned by the guest, so the list must leave out
        // bookings on listings that are not the provider's, as the Ailleurs check shows.
        booking(SupabaseStub.insert("apartments", row("provider_id" to guest, "name" to "Ailleurs",
            "images" to emptyList<String>())).str("id")!!, "2027-02-01")
        signIn()
        waitForText("Bonjour")
        tap("Réservations")
        waitForText("Ama Dossou")
        assertTrue(!shows("Ailleurs"))
        // The test counts statuses rather than naming a booking, so it does not depend on the
        // order in which the list shows them.
        compose.onAllNodesWithText("Confirmer")[0].performClick()
        waitUntil { SupabaseStub.rows("bookings").count { it.str("status") == "confirmed" } == 1 }
        waitUntil { SupabaseStub.functionCalls.any { it.first == "send-push-notification" } }
        // The send-email payload must carry the confirmation type and name the guest as the user
        // it is for.
        val email = SupabaseStub.functionCalls.first { it.first == "send-email" }.second.jsonObject
        assertEquals("booking_confirmed", email["type"]!!.jsonPrimitive.content)
        assertEquals(guest, email["userId"]!!.jsonPrimitive.content)
        waitUntil { SupabaseStub.rows("notifications").any { it.str("user_id") == me } }
        waitForText("Confirmée")
        compose.onAllNodesWithText("Annuler")[0].performScrollTo().performClick()
        waitUntil { SupabaseStub.rows("bookings").count { it.str("status") == "cancelled" } == 1 }
        // Two push calls in total, one for the confirmation and one for the cancellation.
        waitUntil { SupabaseStub.functionCalls.count { it.first == "send-push-notification" } == 2 }
        // The list is reloaded after the cancellation before the next action.
        waitForText("Annulée")
        // The in-app rows the two actions wrote are cleared by « Tout marquer comme lu ».
        tap("Alertes")
        waitForText("2 non lue")
        tap("Tout marquer comme lu")
        waitUntil { SupabaseStub.rows("notifications").all { it.str("is_read") == "true" } }
        tap("Réservations")
        waitForText("Annulée")
        // With the server stopped the next confirmation must fail with the unreachable-server
        // message; the finally block restarts it so later tests find a running backend even if the
        // wait times out.
        SupabaseStub.stop()
        try {
            compose.onAllNodesWithText("Confirmer")[0].performScrollTo().performClick()
            waitForText("Serveur injoignable")
        } finally {
            SupabaseStub.start()
        }
    }

    /**
     * The shadow replaces PdfDocument for this test only, so the receipt written below starts with
     * its %PDF-1.4 header.
     */
    @Test
    @Config(shadows = [ShadowPdfDocument::class])
    fun bookingDetailOpensFromTheListConfirmsAndSharesTheReceipt() {
        seed()
        booking(apartment, "2027-01-10")
        signIn()
        waitForText("Bonjour")
        tap("Réservations")
        waitForText("Studio Mer")
        tap("Studio Mer")
        // AB12CD is the contact code the seeded booking carries; seeing it means the detail screen
        // is showing.
        waitForText("AB12CD")
        compose.onAllNodesWithText("Confirmer")[0].performScrollTo().performClick()
        waitUntil { SupabaseStub.rows("bookings").single().str("status") == "confirmed" }
        tap("Reçu PDF")
        val app = RuntimeEnvironment.getApplication()
        var chooser: Intent? = null
        // Each poll takes the next activity the app started, if any, and the wait ends once one
        // was found.
        waitUntil { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser wraps an intent whose data is a FileProvider content URI for
        // recus/recu_AB12CD.pdf, so the receipt's file name is built from the contact code.
        assertEquals("content://com.fentaren.provider.fileprovider/recus/recu_AB12CD.pdf", view.data.toString())
        val pdf = File(app.cacheDir, "recus/recu_AB12CD.pdf")
        // The first 8 bytes decode to %PDF-1.4, the header ShadowPdfDocument.writeTo puts before
        // the page images.
        assertTrue(pdf.readBytes().decodeToString(0, 8).startsWith("%PDF"))
        // Back on the list, the booking is shown confirmed, with no actions left.
        Espresso.pressBack()
        waitUntil { !shows("Reçu PDF") }
        waitForText("Confirmée")
        assertFalse(shows("Confirmer"))
    }

    private fun conversation() = SupabaseStub.insert("conversations", row("guest_id" to guest, "provider_id" to me,
        "apartment_id" to apartment, "last_message_at" to "2026-12-15T10:00:00Z",
        "last_message_preview" to "Est-ce disponible ?")).str("id")!!

    private fun guestMessage(conversation: String, text: String) = SupabaseStub.insert("messages", row(
        "conversation_id" to conversation, "sender_id" to guest, "is_provider" to false, "content" to text))

    @Test
    fun conversationOpensChatThatSendsAndReceivesInRealtime() {
        seed()
        val conv = conversation()
        guestMessage(conv, "Est-ce disponible ?")
        signIn()
        waitForText("Bonjour")
        tap("Messages")
        waitForText("Ama Dossou")
        assertTrue(shows("Est-ce disponible ?"))
        tap("Ama Dossou")
        waitForText("Votre message")
        // Sending with an empty field comes first; the later check that the provider's only
        // message row is the typed text shows this empty send wrote nothing.
        compose.onNodeWithContentDescription("Envoyer").performClick()
        type(0, "Oui, il est libre.")
        compose.onNodeWithContentDescription("Envoyer").performClick()
        waitUntil { SupabaseStub.rows("messages").any { it.str("is_provider") == "true" } }
        waitForText("Oui, il est libre.")
        val sent = SupabaseStub.rows("messages").filter { it.str("is_provider") == "true" }
        assertEquals(listOf("Oui, il est libre."), sent.map { it.str("content") })
        assertEquals("Oui, il est libre.", SupabaseStub.rows("conversations").single().str("last_message_preview"))
        waitUntil { SupabaseStub.functionCalls.any { it.first == "send-push-notification" } }
        assertTrue(SupabaseStub.functionCalls.any { it.first == "send-email" })
        // This row is inserted into the stub directly, not through the app, so showing it needs
        // the open chat to pick up messages it did not send itself.
        guestMessage(conv, "Parfait, merci !")
        waitForText("Parfait, merci !")
        compose.waitForIdle()
        // Exactly one node with the text means the incoming message was not added twice.
        assertEquals(1, compose.onAllNodesWithText("Parfait, merci !").fetchSemanticsNodes().size)
        // Back on the list, the conversation shows the newest message as its preview.
        Espresso.pressBack()
        waitUntil { !shows("Votre message") }
        waitForText("Parfait, merci !")
    }

    @Test
    fun chatsKeepAMessageThatArrivesWhileTheFirstLoadRuns() {
        // Both first loads answer only after realtime has delivered a newer message.
        val fetched = CompletableDeferred<Unit>()
        // Each subscription flow emits its one message as soon as it is collected, while both
        // fetches stay suspended in await until the deferred is completed below.
        val hostChat = ChatViewModel(SavedStateHandle(mapOf("conversationId" to "c1")), object : MessagingRepository {
            override suspend fun fetchConversations(providerId: String) = TODO()
            override suspend fun fetchMessages(conversationId: String, limit: Int) = fetched.await()
                .let { Result.success(listOf(Message("old", "c1", isFromHost = false, content = "Ancien", createdAt = "1"))) }
            override suspend fun sendMessage(conversationId: String, content: String) = TODO()
            override fun subscribeToMessages(conversationId: String) =
                flowOf(Message("live", "c1", isFromHost = false, content = "Nouveau", createdAt = "2"))
        })
        val supportChat = SupportAdminChatViewModel(SavedStateHandle(mapOf("conversationId" to "c1")), object : AdminRepository {
            override suspend fun fetchGlobalStats() = TODO()
            override suspend fun fetchPendingApartments() = TODO()
            override suspend fun updateApartmentStatut(id: String, statut: String) = TODO()
            override suspend fun fetchSupportConversations() = TODO()
            override suspend fun fetchSupportMessages(conversationId: String) = fetched.await()
                .let { Result.success(listOf(AdminSupportMessage("old", "c1", null, false, "Ancien", "1"))) }
            override suspend fun sendSupportReply(conversationId: String, content: String) = TODO()
            override fun subscribeToSupportMessages(conversationId: String) =
                flowOf(AdminSupportMessage("live", "c1", null, false, "Nouveau", "2"))
        })
        // Completing the deferred releases both fetches; idling the main looper then lets the
        // queued work finish before the states are read.
        fetched.complete(Unit)
        ShadowLooper.idleMainLooper()
        // createdAt 1 and 2 make old the earlier message, so keeping the realtime message after
        // the fetched history gives old then live; a fetch result that replaced the list would
        // leave only old.
        assertEquals(listOf("old", "live"), (hostChat.state.value.messagesState as UiState.Success).data.map { it.id })
        assertEquals(listOf("old", "live"), supportChat.state.value.messages.map { it.id })
    }
}
