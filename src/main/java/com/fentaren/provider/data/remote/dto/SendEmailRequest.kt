package com.fentaren.provider.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body keys: type, optional userId, optional to, data, optional title/body; notify.
 */
@Serializable
data class SendEmailRequest(
    val type: String,
    val userId: String? = null,
    val to: String? = null,
    val data: Map<String, String> = emptyMap(),
    val notify: Boolean = true,
    val title: String? = null,
    val body: String? = null
)
