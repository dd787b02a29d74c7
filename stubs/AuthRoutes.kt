// Stand-in for the Supabase backend: the auth service (GoTrue, /auth/v1) - email sign-up with a
// 6-digit code, password and refresh-token grants, OTP verify, resend, recover, user, logout.
package stubs.supabase

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

private class Reply(val status: HttpStatusCode, val body: JsonObject?)

private const val EXPIRES_IN = 3600L
private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val SECRET = "stub-jwt-secret-not-for-production".toByteArray()

private fun ok(body: JsonObject = JsonObject(emptyMap())) = Reply(HttpStatusCode.OK, body)

// GoTrue's error body: the client reads error_code, then error_description or msg.
private fun err(status: Int, code: String, msg: String, oauth: Boolean = false, extra: JsonObject? = null) =
    Reply(HttpStatusCode.fromValue(status), buildJsonObject {
        put("code", status)
        put("error_code", code)
        put("msg", msg)
        if (oauth) { put("error", "invalid_grant"); put("error_description", msg) }
        extra?.forEach { (k, v) -> put(k, v) }
    })

private fun weak(msg: String) = err(422, "weak_password", msg, extra = buildJsonObject {
    putJsonObject("weak_password") { putJsonArray("reasons") { add("length") } }
})

private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

private fun jwt(claims: JsonObject): String {
    val unsigned = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(claims.toString().toByteArray())
    val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SECRET, "HmacSHA256")) }
    return unsigned + "." + b64(mac.doFinal(unsigned.toByteArray()))
}

private fun userJson(u: User) = buildJsonObject {
    put("id", u.id)
    put("aud", "authenticated")
    put("role", "authenticated")
    put("email", u.email)
    put("phone", "")
    u.confirmedAt?.let { put("email_confirmed_at", it); put("confirmed_at", it) }
    u.lastSignInAt?.let { put("last_sign_in_at", it) }
    putJsonObject("app_metadata") { put("provider", "email"); putJsonArray("providers") { add("email") } }
    put("user_metadata", u.metadata)
    // identities is always empty here; GoTrue lists the email identity that an email sign-up
    // creates.
    putJsonArray("identities") {}
    put("created_at", u.createdAt)
    put("updated_at", u.updatedAt)
    put("is_anonymous", false)
}

// Opens (or, on refresh, continues) a session: a signed JWT access token and a fresh refresh token.
private fun issue(u: User, s: Session = Session(UUID.randomUUID().toString(), u)): Reply {
    val iat = Instant.now().epochSecond
    val access = jwt(buildJsonObject {
        put("iss", "http://127.0.0.1:${SupabaseStub.PORT}/auth/v1")
        put("sub", u.id)
        put("aud", "authenticated")
        put("exp", iat + EXPIRES_IN)
        put("iat", iat)
        put("email", u.email)
        put("phone", "")
        put("role", "authenticated")
        put("aal", "aal1")
        put("session_id", s.id)
        put("is_anonymous", false)
        put("user_metadata", u.metadata)
    })
    val refresh = b64(UUID.randomUUID().toString().toByteArray()).take(16)
    SupabaseStub.accessTokens[access] = s
    SupabaseStub.refreshTokens[refresh] = s
    u.lastSignInAt = SupabaseStub.now()
    return ok(buildJsonObject {
        put("access_token", access)
        put("token_type", "bearer")
        put("expires_in", EXPIRES_IN)
        put("expires_at", iat + EXPIRES_IN)
        put("refresh_token", refresh)
        put("user", userJson(u))
    })
}

private fun signUp(b: JsonObject): Reply {
    val email = b.str("email")?.trim()?.lowercase()
    val password = b.str("password")
    if (email == null || !EMAIL.matches(email)) return err(400, "validation_failed", "Unable to validate email address: invalid format")
    if (password == null || password.length < 6) return weak("Password should be at least 6 characters.")
    val existing = SupabaseStub.userByEmail(email)
    // A still-unconfirmed address may sign up again (new password, new code), as GoTrue allows.
    if (existing != null && (existing.confirmedAt != null || !SupabaseStub.confirmEmail)) {
        return err(422, "user_already_exists", "User already registered")
    }
    val u = existing ?: User(UUID.randomUUID().toString(), email, password, SupabaseStub.now()).also { SupabaseStub.users += it }
    u.password = password
    (b["data"] as? JsonObject)?.let { u.metadata = it }
    if (!SupabaseStub.confirmEmail) {
        u.confirmedAt = SupabaseStub.now()
        return issue(u)
    }
    SupabaseStub.send(u, "signup")
    return ok(userJson(u))
}

/**
 * A refresh token is removed on first use, so using it again fails at once; GoTrue also accepts a
 * reused token within a short reuse interval.
 */
private fun token(grant: String?, b: JsonObject): Reply = when (grant) {
    "password" -> {
        val u = b.str("email")?.trim()?.lowercase()?.let(SupabaseStub::userByEmail)
        when {
            u == null || u.password != b.str("password") -> err(400, "invalid_credentials", "Invalid login credentials", oauth = true)
            u.confirmedAt == null -> err(400, "email_not_confirmed", "Email not confirmed")
            else -> issue(u)
        }
    }
    "refresh_token" -> SupabaseStub.refreshTokens.remove(b.str("refresh_token"))?.let { issue(it.user, it) }
        ?: err(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found", oauth = true)
    else -> err(400, "unsupported_grant_type", "Unsupported grant type: $grant", oauth = true)
}

// Email codes: signup (also type "email") confirms the address; recovery opens a session to set a password.
private fun verify(b: JsonObject): Reply {
    val kind = when (b.str("type")) { "signup", "email" -> "signup"; "recovery" -> "recovery"; else -> null }
    val u = b.str("email")?.trim()?.lowercase()?.let(SupabaseStub::userByEmail)
    val token = b.str("token")
    if (kind == null || u == null || token == null || u.codes[kind] != token) {
        return err(403, "otp_expired", "Token has expired or is invalid")
    }
    u.codes.remove(kind)
    if (u.confirmedAt == null) u.confirmedAt = SupabaseStub.now()
    return issue(u)
}

private fun resend(b: JsonObject): Reply {
    // Only signup codes are resent here; GoTrue also resends email_change, sms and phone_change
    // codes.
    if (b.str("type") != "signup") return err(400, "validation_failed", "Missing one of these types: signup, email_change, sms, phone_change")
    val u = b.str("email")?.trim()?.lowercase()?.let(SupabaseStub::userByEmail)
    if (u != null && u.confirmedAt == null) SupabaseStub.send(u, "signup")
    return ok()
}

private fun recover(b: JsonObject): Reply {
    b.str("email")?.trim()?.lowercase()?.let(SupabaseStub::userByEmail)?.let { SupabaseStub.send(it, "recovery") }
    return ok()
}

private fun updateUser(s: Session, b: JsonObject): Reply {
    val u = s.user
    b.str("password")?.let {
        if (it.length < 6) return weak("Password should be at least 6 characters.")
        if (it == u.password) return err(422, "same_password", "New password should be different from the old password.")
        u.password = it
    }
    (b["data"] as? JsonObject)?.let { u.metadata = JsonObject(u.metadata + it) }
    u.updatedAt = SupabaseStub.now()
    return ok(userJson(u))
}

// scope: local ends this session, global (GoTrue's default) every session of the user, others the rest.
private fun logout(s: Session, scope: String?): Reply {
    val ends: (Session) -> Boolean = when (scope) {
        "local" -> { it -> it === s }
        "others" -> { it -> it.user === s.user && it !== s }
        else -> { it -> it.user === s.user }
    }
    SupabaseStub.accessTokens.values.removeIf(ends)
    SupabaseStub.refreshTokens.values.removeIf(ends)
    return Reply(HttpStatusCode.NoContent, null)
}

private fun ApplicationCall.session(): Session? =
    request.headers["Authorization"]?.removePrefix("Bearer ")?.let { SupabaseStub.accessTokens[it] }

private val noSession = err(403, "session_not_found", "Session from session_id claim in JWT does not exist")

private suspend fun ApplicationCall.answer(block: (JsonObject) -> Reply) {
    val body = jsonBody().jsonObject
    val r = synchronized(SupabaseStub.lock) { block(body) }
    reply(r.status, r.body)
}

internal fun Route.authRoutes() = route("/auth/v1") {
    post("/signup") { call.answer(::signUp) }
    post("/token") { call.answer { token(call.request.queryParameters["grant_type"], it) } }
    post("/verify") { call.answer(::verify) }
    post("/resend") { call.answer(::resend) }
    post("/recover") { call.answer(::recover) }
    get("/user") { call.answer { _ -> call.session()?.let { ok(userJson(it.user)) } ?: noSession } }
    put("/user") { call.answer { b -> call.session()?.let { updateUser(it, b) } ?: noSession } }
    post("/logout") { call.answer { _ -> call.session()?.let { logout(it, call.request.queryParameters["scope"]) } ?: noSession } }
}
