/*
 * Stand-in server (stubs/): the OAuth sign-in. GET /oauth/authorize shows a plain login form (its
 * email filled with the first seeded user's); any login (a known user's email signs that user in, another email creates a user) redirects to the
 * redirect_uri with ?code=. POST /oauth/token trades a code (once, checked against its client,
 * redirect_uri and PKCE challenge) or a refresh token (once) for a new token pair. Bearer tokens
 * are checked on every other request; they expire after accessTokenTtl seconds.
 */
package stubs.server

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.security.MessageDigest
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class OAuth(private val data: Data) {
    /** Lifetimes in seconds of the tokens issued from now on. */
    var accessTokenTtl = 7200L
    var refreshTokenTtl = 30L * 24 * 3600
    private val secret = UUID.randomUUID().toString().toByteArray()

    /** The signed-in user of [call]'s bearer token, or null without a valid one. */
    fun userFor(call: Call): JsonObject? {
        val tokens = call.request.headers.values("Authorization")
            .filter { it.startsWith("bearer ", ignoreCase = true) }.map { it.substring(7).trim() }
        val token = data.all("access_tokens") { it.str("token") in tokens }
            .firstOrNull { Instant.parse(it.str("expires_at")).isAfter(Instant.now()) } ?: return null
        return data.find("users", token.str("user_id"))
    }

    /** Makes every access token issued so far expired (a refresh is then needed). */
    fun expireAccessTokens() =
        data.all("access_tokens").forEach { it.addProperty("expires_at", Instant.now().minusSeconds(1).toString()) }

    fun authorizePage(call: Call): MockResponse {
        val redirectUri = call.query("redirect_uri") ?: throw HttpError(400, "redirect_uri is required")
        if (call.query("response_type") != "code") throw HttpError(400, "unsupported_response_type")
        val hidden = listOf("client_id", "redirect_uri", "state", "scope", "code_challenge", "code_challenge_method")
            .mapNotNull { name -> call.query(name)?.let { "<input type=\"hidden\" name=\"$name\" value=\"${esc(it)}\">" } }
        return html("""<!DOCTYPE html>
            |<html><head><title>Sign in</title></head><body>
            |<h1>Sign in</h1>
            |<form method="post" action="/oauth/authorize">
            |${hidden.joinToString("\n")}
            |<label>Email <input id="email" type="email" name="email" value="${esc(data.all("users").firstOrNull()?.str("email").orEmpty())}"></label>
            |<label>Password <input id="password" type="password" name="password"></label>
            |<button id="sign_in" type="submit">Sign in</button>
            |</form>
            |<p>Signing in to ${esc(redirectUri.substringBefore('?'))}</p>
            |</body></html>""".trimMargin())
    }

    /** The login form's submission: any login is accepted. */
    fun signIn(call: Call): MockResponse {
        val redirectUri = call.field("redirect_uri") ?: throw HttpError(400, "redirect_uri is required")
        val email = call.field("email")?.trim().orEmpty().ifEmpty { throw HttpError(400, "email is required") }
        val user = data.all("users") { it.str("email").equals(email, ignoreCase = true) }.firstOrNull() ?: newUser(email)
        val code = UUID.randomUUID().toString().replace("-", "")
        data.insert("oauth_codes", JsonObject().apply {
            addProperty("code", code)
            addProperty("user_id", user.str("id"))
            addProperty("client_id", call.field("client_id"))
            addProperty("redirect_uri", redirectUri)
            addProperty("code_challenge", call.field("code_challenge"))
            addProperty("code_challenge_method", call.field("code_challenge_method"))
            addProperty("expires_at", Instant.now().plusSeconds(600).toString())
        })
        val state = call.field("state")?.let { "&state=" + java.net.URLEncoder.encode(it, "UTF-8") }.orEmpty()
        val location = redirectUri + (if ('?' in redirectUri) "&" else "?") + "code=$code$state"
        return MockResponse().setResponseCode(302).setHeader("Location", location)
    }

    /** The redirect target of this environment: reached only when no client intercepts the redirect. */
    fun callbackPage(call: Call): MockResponse =
        html("<!DOCTYPE html><html><body><p>Signed in. Code: <span id=\"code\">${esc(call.query("code").orEmpty())}</span></p></body></html>")

    fun token(call: Call): MockResponse {
        val user = when (call.field("grant_type")) {
            "authorization_code" -> {
                val code = data.all("oauth_codes") { it.str("code") == call.field("code") }.firstOrNull()
                    ?: throw HttpError(400, "invalid_grant")
                data.remove("oauth_codes") { it === code }
                if (Instant.parse(code.str("expires_at")).isBefore(Instant.now()) ||
                    call.field("client_id")?.let { it != code.str("client_id") } == true ||
                    call.field("redirect_uri")?.let { it != code.str("redirect_uri") } == true ||
                    !pkceMatches(code.str("code_challenge"), code.str("code_challenge_method"), call.field("code_verifier"))
                ) throw HttpError(400, "invalid_grant")
                code.str("user_id")
            }
            "refresh_token" -> {
                val refresh = data.all("refresh_tokens") { it.str("token") == call.field("refresh_token") }.firstOrNull()
                    ?: throw HttpError(400, "invalid_grant")
                data.remove("refresh_tokens") { it === refresh }
                if (!Instant.now().isBefore(Instant.parse(refresh.str("expires_at")))) throw HttpError(400, "invalid_grant")
                refresh.str("user_id")
            }
            else -> throw HttpError(400, "unsupported_grant_type")
        }
        return json(issue(data.find("users", user) ?: throw HttpError(400, "invalid_grant"), call.field("client_id")))
    }

    private fun issue(user: JsonObject, clientId: String?): JsonObject {
        val now = Instant.now().truncatedTo(ChronoUnit.MILLIS)
        val access = UUID.randomUUID().toString().replace("-", "")
        val refresh = UUID.randomUUID().toString().replace("-", "")
        data.insert("access_tokens", JsonObject().apply {
            addProperty("token", access); addProperty("user_id", user.str("id"))
            addProperty("expires_at", now.plusSeconds(accessTokenTtl).toString())
        })
        data.insert("refresh_tokens", JsonObject().apply {
            addProperty("token", refresh); addProperty("user_id", user.str("id"))
            addProperty("expires_at", now.plusSeconds(refreshTokenTtl).toString())
        })
        return JsonObject().apply {
            addProperty("access_token", access)
            addProperty("token_type", "Bearer")
            addProperty("expires_in", accessTokenTtl)
            addProperty("token_expires_in", accessTokenTtl)
            addProperty("refresh_token", refresh)
            addProperty("refresh_token_expires_in", refreshTokenTtl)
            addProperty("scope", "openid")
            addProperty("created_at", now.toString())
            addProperty("id_token", idToken(user, clientId, now))
        }
    }

    /** An HS256 JWT naming the user and the first business it belongs to. */
    private fun idToken(user: JsonObject, clientId: String?, now: Instant): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val business = data.all("members") { it.str("user_id") == user.str("encoded_id") }.firstOrNull()?.str("business_id")
        val claims = JsonObject().apply {
            addProperty("user_id", user.str("id")?.toIntOrNull())
            addProperty("encoded_user_id", user.str("encoded_id"))
            addProperty("username", user.str("username"))
            addProperty("name", user.str("name"))
            addProperty("business_id", business)
            addProperty("aud", clientId)
            addProperty("iat", now.epochSecond)
            addProperty("exp", now.epochSecond + accessTokenTtl)
        }
        val body = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            b64.encodeToString(claims.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return body + "." + b64.encodeToString(mac.doFinal(body.toByteArray()))
    }

    private fun newUser(email: String): JsonObject {
        val id = data.newId()
        val username = email.substringBefore('@')
        return data.insert("users", JsonObject().apply {
            addProperty("id", id)
            addProperty("encoded_id", "u$id")
            addProperty("email", email)
            addProperty("username", username)
            addProperty("name", username)
            addProperty("locale", "en")
            addProperty("avatar_url", null as String?)
            addProperty("is_guest", false)
            addProperty("followers_count", 0)
            addProperty("following_count", 0)
            addProperty("is_blocked", false)
            addProperty("is_followed_by", false)
            addProperty("is_following", false)
            addProperty("report_url", "${data.baseUrl}api/users/u$id/report")
            addProperty("signed_up_at", Instant.now().toString())
        })
    }

    /**
     * No challenge: nothing to check. "plain": the verifier itself. Otherwise S256: the SHA-256 of
     * the verifier as base64url (RFC 7636), or as base64 of its hex digest, the form this app's
     * LoginWebViewActivity sends. The challenge reached here through a query string unencoded, so
     * line breaks are dropped and spaces stand for '+'.
     */
    private fun pkceMatches(challenge: String?, method: String?, verifier: String?): Boolean {
        if (challenge.isNullOrEmpty()) return true
        if (verifier == null) return false
        val c = challenge.replace("\r", "").replace("\n", "").replace(' ', '+')
        if (method == "plain") return c == verifier
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray())
        val hex = digest.joinToString("") { "%02x".format(it) }
        return c == Base64.getUrlEncoder().withoutPadding().encodeToString(digest) ||
            runCatching { String(Base64.getMimeDecoder().decode(c)) }.getOrNull() == hex
    }
}
