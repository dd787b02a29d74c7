/*
 * Checks the provider's dashboard, listing list and listing editor against apartments and
 * reservations seeded in SupabaseStub, then reads the stub's rows and storage to see what the app
 * wrote. listing builds an approved, available, nightly apartment row that callers adjust by
 * appending pairs; pick answers the system file picker for the editor's photo and video buttons by
 * handing a cached file back to the activity.
 */
package com.fentaren.provider

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.supabase.SupabaseStub
import java.io.File

class ListingsTest : AppTest() {

    /**
     * The extra pairs come after the defaults, and the tests rely on them replacing same-named
     * defaults, as with Studio B's disponible set to false.
     */
    private fun listing(owner: String, name: String, vararg extra: Pair<String, Any?>) =
        SupabaseStub.insert("apartments", row("provider_id" to owner, "name" to name, "type_bien" to "appartement",
            "ville" to "Cotonou", "quartier" to "Fidjrossè", "prix" to 15000, "prix_par_nuit" to 15000,
            "whatsapp" to "+22990000001", "disponible" to true, "statut" to "approuve", "images" to emptyList<String>(), *extra))

    @Test
    fun dashboardShowsCountsRevenueAndRefreshes() {
        val me = createProvider()
        listing(me, "Studio A")
        listing(me, "Studio B", "disponible" to false)
        listing(me, "Villa C", "statut" to "en_attente")
        SupabaseStub.insert("reservations", row("provider_id" to me, "montant" to 20000, "statut" to "confirmee",
            "date_debut" to "2026-12-20", "date_fin" to "2026-12-22"))
        SupabaseStub.insert("reservations", row("provider_id" to me, "montant" to 5000, "statut" to "annulee"))
        signIn()
        waitForText("Bonjour, Awa")
        assertTrue(shows("Compte actif"))
        // Revenue counts only the confirmed 20000; the cancelled 5000 is left out. %,d groups
        // digits by the default locale, so the expected text matches only if the app formats the
        // amount with the same locale.
        assertTrue(shows("Revenus : ${"%,d".format(20000)} FCFA"))
        assertTrue(shows("Annulée"))
        SupabaseStub.insert("reservations", row("provider_id" to me, "montant" to 10000, "statut" to "confirmee"))
        // The new 10000 reservation shows only after the swipe-down refresh, taking the revenue
        // from 20000 to 30000.
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitForText("Revenus : ${"%,d".format(30000)} FCFA")
    }

    @Test
    fun dashboardLoadFailureShowsRetry() {
        val me = createProvider()
        // A text montant makes the dashboard load fail and shows the retry button; updating it to
        // 8000 lets the retry succeed.
        val bad = SupabaseStub.insert("reservations", row("provider_id" to me, "montant" to "beaucoup", "statut" to "confirmee"))
        signIn()
        waitForText("Réessayer")
        SupabaseStub.update("reservations", bad.str("id")!!, row("montant" to 8000))
        tap("Réessayer")
        waitForText("Revenus : ${"%,d".format(8000)} FCFA")
    }

    @Test
    fun listingsTabShowsOwnListingsTogglesAndDeletes() {
        val me = createProvider()
        listing(me, "Studio A")
        listing(me, "Studio B")
        listing(SupabaseStub.createUser("autre@example.com", PASSWORD), "Chez un autre")
        signIn()
        waitForText("Bonjour")
        tap("Annonces")
        waitForText("Studio B")
        assertFalse(shows("Chez un autre"))
        // Three apartments exist, two of them the provider's; after switching off the first and
        // deleting one, the table keeps 2 rows and only one of Studio A and Studio B can still be
        // shown.
        compose.onAllNodes(isToggleable())[0].performClick()
        waitUntil { SupabaseStub.rows("apartments").count { it.str("disponible") == "false" } == 1 }
        // The reloaded list shows the switched-off listing.
        waitUntil { compose.onAllNodes(isOff()).fetchSemanticsNodes().size == 1 }
        compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Supprimer l'annonce"))[0].performClick()
        tap("Supprimer")
        waitUntil { SupabaseStub.rows("apartments").size == 2 }
        waitUntil { !shows("Studio A") || !shows("Studio B") }
    }

    @Test
    fun editorValidatesThenCreatesANightlyListingWithPhotoAndVideo() {
        val me = createProvider()
        // Media read permissions are granted before the editor opens, as pick expects each picker
        // button to start GET_CONTENT directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        val scenario = signIn()
        waitForText("Bonjour")
        tap("Annonces")
        compose.onNodeWithContentDescription("Ajouter une annonce").performClick()
        waitForText("Nouvelle annonce")
        tap("Publier l'annonce")
        waitForText("prix par nuit et WhatsApp sont requis")
        type(0, "Studio Neuf")
        type(1, "Cotonou")
        type(2, "Akpakpa")
        type(3, "12000")
        type(5, "+22990000009")
        pick(scenario, "Ajouter photo", "photo.png", "image/png")
        pick(scenario, "Ajouter une vidéo (30–60s)", "clip.mp4", "video/mp4")
        tap("Publier l'annonce")
        // Up to 20 seconds, since the save includes uploading both files to storage.
        waitUntil(20_000) { SupabaseStub.rows("apartments").isNotEmpty() }
        val saved = SupabaseStub.rows("apartments").single()
        assertEquals(me, saved.str("provider_id"))
        assertEquals("per_night", saved.str("billing_mode"))
        assertEquals("12000", saved.str("prix_par_nuit"))
        val image = saved["images"]!!.jsonArray.single().jsonPrimitive.content
        // The image URL is the stub's public storage path inside the provider's own folder; the
        // part after apartments-images/ is the object key storedObject looks up.
        assertTrue(image.contains("/storage/v1/object/public/apartments-images/$me/"))
        assertNotNull(SupabaseStub.storedObject("apartments-images", image.substringAfter("apartments-images/")))
        assertTrue(saved.str("video_url")!!.contains("apartment-videos"))
        // A new listing awaits moderation, and « Mes annonces » shows it on return.
        assertEquals("en_attente", saved.str("statut"))
        waitUntil { !shows("Publier l'annonce") }
        waitForText("Studio Neuf")
        assertTrue(shows("En attente"))
    }

    @Test
    fun editingAMonthlyListingLoadsItsFieldsAndWritesTheUpdate() {
        val me = createProvider()
        val id = listing(me, "Villa C", "type_bien" to "logement", "prix" to 150000, "prix_par_nuit" to null,
            "images" to listOf("http://127.0.0.1:54321/storage/v1/object/public/apartments-images/a.png")).str("id")
        signIn()
        waitForText("Bonjour")
        tap("Annonces")
        waitForText("Villa C")
        tap("Villa C")
        waitForText("Modifier l'annonce")
        // Photos (1/10) shows that the one stored image URL was loaded into the form.
        waitForText("Photos (1/10)")
        type(3, "175000")
        tap("Enregistrer les modifications")
        // The stub row shows the new price as 175000.0, so the update sends it as a decimal
        // number.
        waitUntil { SupabaseStub.rows("apartments").single().str("prix") == "175000.0" }
        val saved = SupabaseStub.rows("apartments").single()
        assertEquals(id, saved.str("id"))
        // With prix_par_nuit null and a monthly prix, the saved row must keep billing_mode
        // per_month, and the unchanged id shows the row was updated rather than inserted.
        assertEquals("per_month", saved.str("billing_mode"))
    }

    /** Taps the picker button, then answers the started GET_CONTENT activity with a file. */
    private fun pick(scenario: androidx.test.core.app.ActivityScenario<MainActivity>, button: String, name: String, mime: String) {
        // 64 bytes valued 0 to 63 give the picker a small non-empty file to return.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Tries the button by content description first and falls back to its text; if both fail,
        // getOrThrow rethrows the fallback's error.
        runCatching { compose.onNodeWithContentDescription(button).performScrollTo().performClick() }
            .recoverCatching { tap(button) }.getOrThrow()
        // Waiting for idle lets the click start its activity before the shadow is asked for it.
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val started = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), mime))
        }
        compose.waitForIdle()
    }
}
