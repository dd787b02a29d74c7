package com.fentaren.provider

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.fentaren.provider.core.ui.theme.Stay229ProviderTheme
import com.fentaren.provider.navigation.ProviderNavHost
import dagger.hilt.android.AndroidEntryPoint

/**
 * Seule activité : toute la navigation vit dans ProviderNavHost.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Stay229ProviderTheme { ProviderNavHost() } }
    }
}
