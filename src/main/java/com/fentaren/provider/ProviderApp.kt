/*
 * Application entry point that gives Hilt its app-wide singleton component.
 */
package com.fentaren.provider

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ProviderApp : Hilt_ProviderApp()
