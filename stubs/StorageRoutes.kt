// Stand-in for the Supabase backend: storage (/storage/v1, upload and public object URLs) and the
// edge functions the app calls (/functions/v1), which are recorded instead of delivering anything.
package stubs.supabase

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.contentType
import io.ktor.server.request.header
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Keeps uploaded objects in memory and records edge function calls with their bodies instead of
 * running them, replying with an empty object.
 */
private val FUNCTIONS = setOf("send-email", "send-push-notification")

private fun storageError(status: String, error: String, message: String) = buildJsonObject {
    put("statusCode", status)
    put("error", error)
    put("message", message)
}

// POST creates (refused when the object exists unless x-upsert is true); PUT replaces.
private suspend fun RoutingContext.upload(replace: Boolean) {
    val bucket = call.parameters["bucket"]!!
    val key = "$bucket/" + call.parameters.getAll("path").orEmpty().joinToString("/")
    val bytes = call.receive<ByteArray>()
    val type = call.request.contentType().takeIf { it != ContentType.Any }?.toString() ?: "application/octet-stream"
    val upsert = replace || call.request.header("x-upsert") == "true"
    val stored = synchronized(SupabaseStub.lock) {
        (upsert || key !in SupabaseStub.objects).also { if (it) SupabaseStub.objects[key] = StoredObject(bytes, type) }
    }
    if (!stored) return call.reply(HttpStatusCode.BadRequest, storageError("409", "Duplicate", "The resource already exists"))
    call.reply(HttpStatusCode.OK, buildJsonObject {
        put("Id", UUID.randomUUID().toString())
        put("Key", key)
    })
}

internal fun Route.storageRoutes() {
    post("/storage/v1/object/{bucket}/{path...}") { upload(replace = false) }
    put("/storage/v1/object/{bucket}/{path...}") { upload(replace = true) }
    get("/storage/v1/object/public/{bucket}/{path...}") {
        val key = call.parameters["bucket"] + "/" + call.parameters.getAll("path").orEmpty().joinToString("/")
        val obj = synchronized(SupabaseStub.lock) { SupabaseStub.objects[key] }
            ?: return@get call.reply(HttpStatusCode.NotFound, storageError("404", "not_found", "Object not found"))
        call.respondBytes(obj.bytes, ContentType.parse(obj.contentType))
    }
    post("/functions/v1/{name}") {
        val name = call.parameters["name"]!!
        if (name !in FUNCTIONS) {
            return@post call.reply(HttpStatusCode.NotFound, buildJsonObject {
                put("code", "NOT_FOUND")
                put("message", "Requested function was not found")
            })
        }
        val raw = call.receiveText()
        val body = if (raw.isBlank()) JsonNull else runCatching { Json.parseToJsonElement(raw) }.getOrElse { JsonPrimitive(raw) }
        SupabaseStub.recordCall(name, body)
        call.reply(HttpStatusCode.OK, JsonObject(emptyMap()))
    }
}
