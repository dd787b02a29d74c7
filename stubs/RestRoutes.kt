// Stand-in for the Supabase backend: PostgREST (/rest/v1/<table>) over in-memory tables of JSON rows -
// select with column lists, eq/in filters, order, offset, limit, count; insert, upsert, update, delete.
package stubs.supabase

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.header
import io.ktor.server.request.httpMethod
import io.ktor.server.response.header
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Serves PostgREST-style reads and writes over the in-memory tables. Unlike PostgREST, it takes
 * only the eq and in filters and compares them as text, checks no apikey, JWT or row-level
 * security, and rejects no unknown column.
 */
private val RESERVED = setOf("select", "order", "limit", "offset", "on_conflict", "columns")

/** `eq.v` compares the cell's JSON text; `in.(a,"b,c")` takes a list whose values may be quoted. */
internal fun filterMatches(row: JsonObject, column: String, expr: String): Boolean {
    val cell = text(row[column])
    val value = expr.substringAfter('.')
    return when (expr.substringBefore('.')) {
        "eq" -> cell != null && cell == value
        "in" -> cell != null && cell in splitList(value.removePrefix("(").removeSuffix(")"))
        else -> throw PgError(400, "PGRST100", "failed to parse filter ($expr)", "unsupported operator")
    }
}

internal fun matchAll(row: JsonObject, filters: List<Pair<String, String>>) =
    filters.all { (c, e) -> filterMatches(row, c, e) }

private fun splitList(s: String): List<String> {
    val out = mutableListOf<String>()
    val cur = StringBuilder()
    var quoted = false
    var i = 0
    while (i < s.length) {
        val ch = s[i]
        when {
            ch == '\\' && quoted && i + 1 < s.length -> cur.append(s[++i])
            ch == '"' -> quoted = !quoted
            ch == ',' && !quoted -> { out += cur.toString(); cur.clear() }
            else -> cur.append(ch)
        }
        i++
    }
    if (s.isNotEmpty()) out += cur.toString()
    return out
}

// Numbers compare as numbers, everything else by its text (ISO timestamps sort as text).
private fun compareCells(a: JsonElement, b: JsonElement): Int {
    val x = text(a)!!
    val y = text(b)!!
    val nx = (a as? JsonPrimitive)?.takeIf { !it.isString }?.content?.toDoubleOrNull()
    val ny = (b as? JsonPrimitive)?.takeIf { !it.isString }?.content?.toDoubleOrNull()
    return if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
}

// order=col.asc|desc[.nullsfirst|.nullslast],...; as in Postgres, nulls come last ascending, first descending.
private fun ordering(spec: String): Comparator<JsonObject> = spec.split(',').map { part ->
    val bits = part.trim().split('.')
    val desc = "desc" in bits
    val nullsFirst = if ("nullsfirst" in bits) true else if ("nullslast" in bits) false else desc
    Comparator<JsonObject> { r1, r2 ->
        val a = r1[bits[0]]?.takeIf { it != JsonNull }
        val b = r2[bits[0]]?.takeIf { it != JsonNull }
        when {
            a == null && b == null -> 0
            a == null -> if (nullsFirst) -1 else 1
            b == null -> if (nullsFirst) 1 else -1
            else -> compareCells(a, b).let { if (desc) -it else it }
        }
    }
}.reduce { acc, c -> acc.then(c) }

private fun project(row: JsonObject, select: String?): JsonObject {
    // There is no embedding, renaming or casting here: each entry is taken as a plain column name.
    val cols = select?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
    if (cols == null || "*" in cols) return row
    return JsonObject(cols.associateWith { row[it] ?: JsonNull })
}

internal fun Route.restRoutes() = route("/rest/v1/{table}") {
    handle {
        // A table that does not exist reads as empty, and a write creates it, where PostgREST
        // answers with an error.
        val table = call.parameters["table"]!!
        val q = call.request.queryParameters
        val prefer = call.request.headers.getAll("Prefer").orEmpty().flatMap { it.split(',') }.map { it.trim() }
        val single = call.request.header("Accept")?.contains("application/vnd.pgrst.object") == true
        val filters = q.entries().filter { it.key !in RESERVED }.flatMap { (k, vs) -> vs.map { k to it } }
        val method = call.request.httpMethod
        try {
            val rows: List<JsonObject> = when (method) {
                HttpMethod.Get -> {
                    val all = synchronized(SupabaseStub.lock) {
                        SupabaseStub.tables[table].orEmpty().filter { matchAll(it, filters) }
                    }
                    val sorted = q["order"]?.let { all.sortedWith(ordering(it)) } ?: all
                    val offset = q["offset"]?.toInt() ?: 0
                    val page = sorted.drop(offset).take(q["limit"]?.toInt() ?: Int.MAX_VALUE)
                    // PostgREST sends Content-Range on every read, but here it comes only when a
                    // count is asked for.
                    if (prefer.any { it.startsWith("count=") }) call.response.header(
                        "Content-Range",
                        if (page.isEmpty()) "*/${all.size}" else "$offset-${offset + page.size - 1}/${all.size}",
                    )
                    page
                }
                HttpMethod.Post -> {
                    val body = call.jsonBody()
                    val list = (if (body is JsonArray) body else listOf(body)).map { it as JsonObject }
                    val upsert = prefer.any { it.startsWith("resolution=") }
                    val conflict = if (upsert) q["on_conflict"]?.split(',')?.map { it.trim() } ?: listOf("id") else null
                    SupabaseStub.write(table, list, conflict, "resolution=merge-duplicates" in prefer)
                }
                HttpMethod.Patch -> SupabaseStub.patch(table, filters, call.jsonBody() as JsonObject)
                HttpMethod.Delete -> SupabaseStub.remove(table, filters)
                else -> throw PgError(405, "PGRST117", "Unsupported HTTP method: ${method.value}")
            }
            if (method != HttpMethod.Get && "return=representation" !in prefer) {
                return@handle call.reply(if (method == HttpMethod.Post) HttpStatusCode.Created else HttpStatusCode.NoContent, null)
            }
            val shaped = rows.map { project(it, q["select"]) }
            if (single && shaped.size != 1) throw PgError(
                406, "PGRST116", "Cannot coerce the result to a single JSON object", "The result contains ${shaped.size} rows",
            )
            val status = if (method == HttpMethod.Post) HttpStatusCode.Created else HttpStatusCode.OK
            call.reply(status, if (single) shaped[0] else JsonArray(shaped))
        } catch (e: PgError) {
            call.reply(HttpStatusCode.fromValue(e.status), buildJsonObject {
                put("code", e.code)
                put("details", e.details)
                put("hint", JsonNull)
                put("message", e.message)
            })
        }
    }
}
