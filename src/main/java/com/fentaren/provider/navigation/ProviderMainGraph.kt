/*
 * Serializable singleton that serves as a type-safe route key for a navigation graph.
 */
package com.fentaren.provider.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ProviderMainGraph
