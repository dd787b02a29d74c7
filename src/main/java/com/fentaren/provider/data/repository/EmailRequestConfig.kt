/*
 * Sets up a Ktor request as a JSON POST whose body is the optional payload string and whose
 * x-region header carries the function region's value. Because it implements (HttpRequestBuilder)
 * -> Unit, an instance can be passed wherever a request-builder lambda is expected.
 */
package com.fentaren.provider.data.repository

import io.github.jan.supabase.functions.FunctionRegion
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

@OptIn(InternalAPI::class)
class EmailRequestConfig(
    private val region: FunctionRegion,
    private val payload: String?,
) : (HttpRequestBuilder) -> Unit {

    override fun invoke(request: HttpRequestBuilder) {
        request.method = HttpMethod.Post
        request.contentType(ContentType.Application.Json)
        // If resolving the String type throws, the body type is still built, just with a null
        // Kotlin type.
        val type = try {
            typeOf<String>()
        } catch (_: Throwable) {
            null
        }
        // A null payload sends NullBody, so the POST goes out with no content.
        when (val p: Any? = payload) {
            null -> {
                request.body = NullBody
                request.bodyType = TypeInfo(String::class, type)
            }
            is OutgoingContent -> {
                request.body = p
                request.bodyType = null
            }
            else -> {
                request.body = p
                request.bodyType = TypeInfo(String::class, type)
            }
        }
        request.header("x-region", region.value)
    }
}
