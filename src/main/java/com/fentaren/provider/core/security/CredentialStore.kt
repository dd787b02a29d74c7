/*
 * Reads and writes one email under a single preferences key.
 */
package com.fentaren.provider.core.security

import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Keeps the last email that signed in or reset its password, to prefill the login screen.
 * The password is never stored.
 */
class CredentialStore @Inject constructor(private val prefs: SharedPreferences) {

    /**
     * apply updates memory at once and writes to disk later, so savedEmail sees the new value
     * immediately. Each save replaces the previous email.
     */
    fun saveEmail(email: String) = prefs.edit().putString(KEY_EMAIL, email).apply()

    /** Null until a sign-in or a password reset has succeeded on this device. */
    fun savedEmail(): String? = prefs.getString(KEY_EMAIL, null)

    private companion object {
        const val KEY_EMAIL = "saved_email"
    }
}
