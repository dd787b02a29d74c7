/*
 * Runs the whole app once under Robolectric with native graphics, waits for the Login screen, then
 * prints every text on it and saves a screenshot. The init block starts SupabaseStub and wipes
 * java prefs before the compose rule launches MainActivity, so the app always opens on a
 * signed-out start.
 */
package com.fentaren.provider

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.supabase.SupabaseStub
import java.io.File
import java.util.prefs.Preferences

/**
 * The start command (README): the stand-in backend, then the launcher activity with the real
 * Application and Hilt graph; prints the first screen's text and writes target/start.png.
 * Not part of the test run (the class name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    init {
        SupabaseStub.start()
        // A fresh start: no session left in java prefs by an earlier run.
        Preferences.userRoot().run { childrenNames().forEach { node(it).removeNode() }; clear(); flush() }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Allows up to 20 seconds for the Login text; if it never appears, the run fails there.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Se connecter").fetchSemanticsNodes().isNotEmpty() }
        // Walks the unmerged semantics tree level by level: generateSequence yields each level's
        // children until one is empty, and flatten then lists every node's Text values in
        // breadth-first order.
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.toList()
        }
        println("Premier écran : " + texts.joinToString(" | "))
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        // Written relative to the working directory at full PNG quality; opening the stream fails
        // if the target directory does not exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Image : target/start.png")
    }
}
