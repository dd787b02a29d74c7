/*
 * Provides the shared harness for the app's Robolectric tests. Each test gets a reset SupabaseStub
 * and an empty prefs store, launches MainActivity itself through ActivityScenario, and drives it
 * through an empty compose rule. The helpers wait on conditions while draining the main looper,
 * type into text fields by index and tap by label. Others build JSON rows for seeding tables and
 * sign in or register through the real screens.
 */
package com.fentaren.provider

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.supabase.SupabaseStub
import java.util.prefs.Preferences

/**
 * Base of the app's tests: a clean stand-in backend and no stored session, then the real app
 * (Application, Hilt graph, MainActivity) driven through its screens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * An empty rule launches nothing, so a test can seed the backend before it calls launch or
     * signIn.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun cleanBackend() {
        SupabaseStub.start()
        SupabaseStub.reset()
        SupabaseStub.confirmEmail = true
        // supabase-kt keeps its session in java prefs: drop the previous test's one.
        Preferences.userRoot().run { childrenNames().forEach { node(it).removeNode() }; clear(); flush() }
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun waitForText(text: String, timeoutMs: Long = 15_000) = waitUntil(timeoutMs) { shows(text) }

    /** Waits for the condition; on a timeout, prints the screen's semantics tree. */
    fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) = runCatching {
        // Background work that posts to the main looper (content resolver, coroutines) runs
        // between checks.
        compose.waitUntil(timeoutMs) { ShadowLooper.idleMainLooper(); condition() }
    }.onFailure { println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) }.getOrThrow()

    /**
     * Substring match, so a check such as "2 non lue" also matches any longer text that contains
     * it.
     */
    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Sets the text of the index-th text field on screen, in layout order. */
    fun type(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    /** Scrolls the node into view when it sits in a scrolling container, then clicks it. */
    fun tap(text: String) = compose.onNodeWithText(text).also { runCatching { it.performScrollTo() } }.performClick()

    /**
     * Converts Kotlin values for table inserts: booleans and numbers keep their JSON type, lists
     * become arrays of strings and anything else becomes its toString; for example "is_admin" to
     * false stays a JSON boolean.
     */
    fun row(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { (k, v) ->
        k to when (v) {
            null -> kotlinx.serialization.json.JsonNull
            is Boolean -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            is JsonObject -> v
            is List<*> -> JsonArray(v.map { JsonPrimitive(it.toString()) })
            else -> JsonPrimitive(v.toString())
        }
    })

    /**
     * Reads any primitive as its string content, so booleans compare as "true" or "false"; a
     * missing key gives null, and a non-primitive value throws.
     */
    fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content

    /** A provider account with its providers row; returns its user id. */
    fun createProvider(email: String = EMAIL, admin: Boolean = false): String {
        val id = SupabaseStub.createUser(email, PASSWORD)
        SupabaseStub.insert("providers", row("id" to id, "prenom" to "Awa", "nom" to "Koffi",
            "telephone" to "+22990000001", "entreprise" to "Koffi Immo", "is_admin" to admin))
        return id
    }

    /** Starts the app and signs in through the Login screen. */
    fun signIn(email: String = EMAIL): ActivityScenario<MainActivity> = launch().also {
        waitForText("Se connecter")
        type(0, email)
        type(1, PASSWORD)
        tap("Se connecter")
    }

    /** Opens Register from the Login screen, fills it with consent and submits it. */
    fun fillRegisterForm(email: String) {
        waitForText("Créer un compte")
        tap("Créer un compte")
        waitForText("Créer mon compte")
        // Values follow the register form's fields in order; the empty entry skips the fourth
        // field while keeping the later indices aligned.
        listOf("Awa", "Koffi", "+22990000001", "", "Koffi Immo", email, PASSWORD)
            .forEachIndexed { i, v -> if (v.isNotEmpty()) type(i, v) }
        // The only toggleable node is the consent box, which is ticked before submitting.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        tap("Créer mon compte")
    }

    /**
     * Returns the new user id; sign-in starts only after the providers row exists.
     */
    fun signInProvider(admin: Boolean = false): String = createProvider(admin = admin).also { signIn() }

    companion object {
        const val EMAIL = "awa@example.com"
        const val PASSWORD = "motdepasse1"
    }
}
