// Stand-in for the Supabase backend (auth, PostgREST, storage, edge functions, realtime): an
// in-memory Ktor server on 127.0.0.1, started in-process by the tests and the start command.
package stubs.supabase

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

data class SentEmail(val to: String, val type: String, val code: String)

object SupabaseStub {
    const val PORT = 54321

    /** When true, sign-up leaves the user unconfirmed until the emailed code is verified. */
    @Volatile var confirmEmail = true

    private var server: EmbeddedServer<*, *>? = null
    internal val lock = Any()
    internal val users = mutableListOf<User>()
    internal val accessTokens = mutableMapOf<String, Session>()
    internal val refreshTokens = mutableMapOf<String, Session>()
    internal val tables = mutableMapOf<String, MutableList<JsonObject>>()
    internal val objects = mutableMapOf<String, StoredObject>()
    private val sent = mutableListOf<SentEmail>()
    private val calls = mutableListOf<Pair<String, JsonElement>>()
    private var lastMicros = 0L

    val outbox: List<SentEmail> get() = synchronized(lock) { sent.toList() }
    val functionCalls: List<Pair<String, JsonElement>> get() = synchronized(lock) { calls.toList() }

    fun start() = synchronized(this) {
        if (server == null) {
            server = embeddedServer(CIO, port = PORT, host = "127.0.0.1", module = Application::stubModule)
                .start(wait = false)
        }
    }

    /** Stops listening, as a backend out of reach; start() brings it back with its data. */
    fun stop() = synchronized(this) {
        server?.stop(0, 0)
        server = null
    }

    fun reset() {
        synchronized(lock) {
            listOf(users, accessTokens.keys, refreshTokens.keys, tables.keys, objects.keys, sent, calls)
                .forEach { it.clear() }
            confirmEmail = true
        }
        Realtime.clear()
    }

    fun lastCode(email: String): String? = outbox.lastOrNull { it.to == email.trim().lowercase() }?.code

    fun createUser(email: String, password: String, confirmed: Boolean = true): String = synchronized(lock) {
        val mail = email.trim().lowercase()
        require(userByEmail(mail) == null) { "User already registered: $mail" }
        User(UUID.randomUUID().toString(), mail, password, now()).also {
            if (confirmed) it.confirmedAt = it.createdAt
            users += it
        }.id
    }

    fun insert(table: String, row: JsonObject): JsonObject = write(table, listOf(row), null, false).single()

    fun update(table: String, id: String, patch: JsonObject) {
        check(patch(table, listOf("id" to "eq.$id"), patch).isNotEmpty()) { "No row $id in $table" }
    }

    fun rows(table: String): List<JsonObject> = synchronized(lock) { tables[table].orEmpty().toList() }

    fun storedObject(bucket: String, path: String): ByteArray? = synchronized(lock) { objects["$bucket/$path"]?.bytes }

    internal fun userByEmail(email: String) = users.firstOrNull { it.email == email }

    internal fun send(user: User, type: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        user.codes[type] = code
        sent += SentEmail(user.email, type, code)
        println("[supabase-stub] email '$type' to ${user.email}: code $code")
    }

    internal fun recordCall(name: String, body: JsonElement) = synchronized(lock) { calls += name to body }

    /** Timestamps as Postgres renders them, strictly increasing so created_at orders rows. */
    internal fun now(): String = synchronized(lock) {
        // Unlike Postgres now(), each stamp is at least a microsecond after the last one, so two
        // rows never share created_at.
        lastMicros = maxOf(ChronoUnit.MICROS.between(Instant.EPOCH, Instant.now()), lastMicros + 1)
        STAMP.format(Instant.EPOCH.plus(lastMicros, ChronoUnit.MICROS))
    }

    // Inserts rows, or upserts them on the conflict columns (merging or skipping duplicates).
    internal fun write(table: String, incoming: List<JsonObject>, conflict: List<String>?, merge: Boolean) =
        synchronized(lock) {
            val t = tables.getOrPut(table) { mutableListOf() }
            if (conflict == null) incoming.forEach { r ->
                val id = text(r["id"])
                // Only the id column is checked for uniqueness; the real tables' other unique
                // constraints are not enforced.
                if (id != null && t.any { text(it["id"]) == id }) throw PgError(
                    409, "23505", "duplicate key value violates unique constraint \"${table}_pkey\"",
                    "Key (id)=($id) already exists.",
                )
            }
            incoming.mapNotNull { r ->
                val i = if (conflict == null) -1 else t.indexOfFirst { old ->
                    conflict.all { c -> text(old[c]) != null && text(old[c]) == text(r[c]) }
                }
                when {
                    i < 0 -> filled(table, r).also { t += it; Realtime.push(table, "INSERT", it, null); summarize(table, it) }
                    merge -> JsonObject(t[i] + r).also { Realtime.push(table, "UPDATE", it, t[i]); t[i] = it }
                    else -> null
                }
            }
        }

    internal fun patch(table: String, filters: List<Pair<String, String>>, p: JsonObject) = synchronized(lock) {
        val t = tables[table] ?: return@synchronized emptyList()
        t.indices.filter { matchAll(t[it], filters) }.map { i ->
            JsonObject(t[i] + p).also { Realtime.push(table, "UPDATE", it, t[i]); t[i] = it }
        }
    }

    internal fun remove(table: String, filters: List<Pair<String, String>>) = synchronized(lock) {
        val t = tables[table] ?: return@synchronized emptyList()
        t.filter { matchAll(it, filters) }.onEach { row ->
            t.removeIf { it === row }
            Realtime.push(table, "DELETE", null, row)
        }
    }

    private fun filled(table: String, r: JsonObject) = JsonObject(r.toMutableMap().apply {
        if (text(this["id"]) == null) this["id"] = JsonPrimitive(UUID.randomUUID().toString())
        if (text(this["created_at"]) == null) this["created_at"] = JsonPrimitive(now())
        DEFAULTS[table]?.let { (column, value) -> if (column !in this) this[column] = value }
    })

    // As the backend's trigger does, a new message becomes its conversation's summary.
    private fun summarize(table: String, message: JsonObject) {
        val (parent, preview) = SUMMARIES[table] ?: return
        patch(parent, listOf("id" to "eq.${message.str("conversation_id")}"), JsonObject(mapOf(
            preview to (message["content"] ?: JsonNull), "last_message_at" to message.getValue("created_at"))))
    }

    // Column defaults of the backend's tables, for rows that do not carry the column.
    private val DEFAULTS = mapOf("notifications" to ("is_read" to JsonPrimitive(false)),
        "apartments" to ("statut" to JsonPrimitive("en_attente")))
    private val SUMMARIES = mapOf("messages" to ("conversations" to "last_message_preview"),
        "support_messages" to ("support_conversations" to "last_message"))

    private val random = java.security.SecureRandom()
    private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)
}

internal class User(val id: String, val email: String, var password: String, val createdAt: String) {
    var confirmedAt: String? = null
    var lastSignInAt: String? = null
    var updatedAt = createdAt
    var metadata = JsonObject(emptyMap())
    val codes = mutableMapOf<String, String>()
}

internal class Session(val id: String, val user: User)

internal class StoredObject(val bytes: ByteArray, val contentType: String)

/** A PostgREST-style error: status, Postgres/PostgREST code, message, details. */
internal class PgError(val status: Int, val code: String, message: String, val details: String? = null) :
    Exception(message)

/** A cell's JSON text: strings unquoted, numbers and booleans as written, null for SQL null. */
internal fun text(e: JsonElement?): String? = when (e) {
    null, JsonNull -> null
    is JsonPrimitive -> e.content
    else -> e.toString()
}

internal fun JsonObject.str(key: String) = text(this[key])

internal suspend fun ApplicationCall.jsonBody(): JsonElement =
    receiveText().let { if (it.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(it) }

internal suspend fun ApplicationCall.reply(status: HttpStatusCode, body: JsonElement?) =
    if (body == null) respond(status) else respondText(body.toString(), ContentType.Application.Json, status)

private fun Application.stubModule() {
    install(WebSockets)
    routing {
        authRoutes()
        restRoutes()
        storageRoutes()
        with(Realtime) { realtimeRoute() }
    }
}
