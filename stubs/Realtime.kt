// Stand-in for the Supabase backend: realtime (/realtime/v1/websocket), the Phoenix channel protocol
// (vsn 2.0.0 array frames, or 1.0.0 object frames) with postgres_changes, heartbeats and leave.
package stubs.supabase

import io.ktor.server.routing.Route
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Answers Phoenix channel joins, leaves and heartbeats over a websocket and fans out
 * postgres_changes events from the in-memory tables to every joined channel whose config matches.
 * Unlike Supabase Realtime, it checks no apikey or access token and applies no row-level security.
 */
internal object Realtime {
    private class Socket(val v1: Boolean) {
        val out = Channel<String>(Channel.UNLIMITED)

        fun send(joinRef: String?, ref: String?, topic: String, event: String, payload: JsonObject) {
            out.trySend(
                if (v1) buildJsonObject {
                    put("topic", topic); put("event", event); put("payload", payload); put("ref", ref)
                }.toString()
                else buildJsonArray {
                    add(JsonPrimitive(joinRef)); add(JsonPrimitive(ref)); add(JsonPrimitive(topic))
                    add(JsonPrimitive(event)); add(payload)
                }.toString()
            )
        }
    }

    /** A joined channel: its postgres_changes configs, each under the id the join reply gave it. */
    private class Sub(val socket: Socket, val topic: String, val joinRef: String?, val changes: List<Pair<Int, JsonObject>>)

    private val subs = CopyOnWriteArrayList<Sub>()
    private val ids = AtomicInteger()

    fun clear() = subs.clear()

    // One config matches a change when schema, table, event (or "*") and its filter (col=op.value) agree.
    private fun matches(c: JsonObject, table: String, type: String, row: JsonObject): Boolean {
        val filter = c.str("filter")
        return c.str("schema").let { it == null || it == "public" || it == "*" } &&
            c.str("table").let { it == null || it == table || it == "*" } &&
            c.str("event").let { it == null || it == "*" || it == type } &&
            (filter == null || filterMatches(row, filter.substringBefore('='), filter.substringAfter('=')))
    }

    private fun columns(row: JsonObject) = JsonArray(row.map { (k, v) ->
        val type = when {
            v is JsonPrimitive && v.isString -> "text"
            v is JsonPrimitive && (v.content == "true" || v.content == "false") -> "bool"
            v is JsonPrimitive && v.content != "null" -> "numeric"
            else -> "jsonb"
        }
        buildJsonObject { put("name", k); put("type", type) }
    })

    /** Sends a table change (INSERT/UPDATE/DELETE) to every joined channel with a matching config. */
    fun push(table: String, type: String, record: JsonObject?, old: JsonObject?) {
        val row = record ?: old ?: return
        for (s in subs) {
            // Filters other than eq and in throw, and the throw counts as no match here, where
            // Supabase Realtime also takes neq, lt, lte, gt and gte.
            val hit = s.changes.filter { (_, c) -> runCatching { matches(c, table, type, row) }.getOrDefault(false) }
            if (hit.isEmpty()) continue
            s.socket.send(s.joinRef, null, s.topic, "postgres_changes", buildJsonObject {
                put("ids", JsonArray(hit.map { JsonPrimitive(it.first) }))
                putJsonObject("data") {
                    put("schema", "public")
                    put("table", table)
                    put("type", type)
                    put("commit_timestamp", SupabaseStub.now())
                    put("columns", columns(row))
                    put("errors", null as String?)
                    record?.let { put("record", it) }
                    // old_record carries the whole old row, while Postgres under its default
                    // replica identity gives Supabase only the primary key for a delete.
                    old?.let { put("old_record", it) }
                }
            })
        }
    }

    private fun onFrame(socket: Socket, frame: String) {
        val el = Json.parseToJsonElement(frame)
        val parts: List<JsonElement?> = if (el is JsonArray) el else el.jsonObject.let {
            listOf(it["join_ref"] ?: it["joinRef"], it["ref"], it["topic"], it["event"], it["payload"])
        }
        val joinRef = text(parts[0])
        val ref = text(parts[1])
        val topic = text(parts[2]) ?: return
        val payload = parts.getOrNull(4) as? JsonObject ?: JsonObject(emptyMap())
        var response = JsonObject(emptyMap())
        when (text(parts[3])) {
            "phx_join" -> {
                val configs = (payload["config"] as? JsonObject)?.get("postgres_changes")?.jsonArray.orEmpty()
                val changes = configs.map { ids.incrementAndGet() to it.jsonObject }
                subs.removeIf { it.socket === socket && it.topic == topic }
                subs += Sub(socket, topic, joinRef, changes)
                response = buildJsonObject {
                    put("postgres_changes", JsonArray(changes.map { (id, c) -> JsonObject(c + ("id" to JsonPrimitive(id))) }))
                }
            }
            "phx_leave" -> subs.removeIf { it.socket === socket && it.topic == topic }
            "heartbeat", "access_token" -> Unit
            else -> return
        }
        socket.send(joinRef, ref, topic, "phx_reply", buildJsonObject {
            put("status", "ok")
            put("response", response)
        })
    }

    fun Route.realtimeRoute() = webSocket("/realtime/v1/websocket") {
        val socket = Socket(call.request.queryParameters["vsn"] == "1.0.0")
        val pump = launch { for (m in socket.out) send(Frame.Text(m)) }
        try {
            for (frame in incoming) if (frame is Frame.Text) onFrame(socket, frame.readText())
        } finally {
            subs.removeIf { it.socket === socket }
            socket.out.close()
            pump.cancel()
        }
    }
}
