package com.fentaren.provider

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun cleanStartShowsLogin() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Connexion").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Se connecter").assertExists()
    }
}
