/*
 * Stand-in server (stubs/): the routes and the REST handlers, answering from Data in the JSON field
 * names of the app's models (com.velsalin.library.camera.framework.auth.model and neighbours).
 * A user sees the businesses it is a member of, with its role there; a member-lite only the
 * channels allowed to it. Lists page by page/page_size or before_id, with paging.next a link to
 * the next page ("" after the last).
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Api(private val server: StandInServer) {
    private val data = server.data
    private val auth = server.auth
    private val secret = UUID.randomUUID().toString().toByteArray()

    fun routes(): List<Route> = listOf(
        Route("GET", "/oauth/authorize", true, auth::authorizePage),
        Route("POST", "/oauth/authorize", true, auth::signIn),
        Route("GET", "/oauth/callback", true, auth::callbackPage),
        Route("POST", "/oauth/token", true, auth::token),
        Route("GET", "/pixel", true, ::pixel),
        Route("GET", "/pixel/{path...}", true, ::pixel),
        Route("PUT", "/uploads/{key...}", true, ::putUpload),
        Route("GET", "/uploads/{key...}", true, ::getUpload),
        Route("GET", "/api/me", false) { json(it.me()) },
        Route("PATCH", "/api/me", false, ::patchMe),
        Route("GET", "/api/emails", false, ::emails),
        Route("GET", "/api/bus", false, ::businesses),
        Route("GET", "/api/bus/{b}", false) { json(business(it)) },
        Route("GET", "/api/bus/{b}/channels", false, ::channels),
        Route("GET", "/api/bus/{b}/channels/{c}", false, ::channel),
        Route("GET", "/api/bus/{b}/business_stores", false, ::stores),
        Route("GET", "/api/bus/{b}/business_stores/{s}", false, ::store),
        Route("GET", "/api/bus/{b}/business_stores/{s}/product_units/search", false, ::productByBarcode),
        Route("GET", "/api/bus/{b}/products/{p}", false, ::product),
        Route("GET", "/api/bus/{b}/members/{u}", false, ::member),
        Route("GET", "/api/feature_flags", false) { json(data.flagsFor(it.query("business"))) },
        Route("GET", "/api/feature_flags/{flag}", false, ::featureFlag),
        Route("POST", "/api/push_notifications/login", false, ::pushLogin),
        Route("POST", "/api/push_notifications/logout", false, ::pushLogout),
        Route("PATCH", "/api/push_notifications/update", false, ::pushUpdate),
        Route("POST", "/api/upload_signatures", false, ::uploadSignature),
    )

    // ---- user

    private fun patchMe(call: Call): MockResponse {
        val me = call.me()
        call.field("name")?.let { me.addProperty("name", it) }
        call.field("avatar_key")?.let { key ->
            if (key !in data.uploads) throw HttpError(422, "no upload with key $key")
            me.addProperty("avatar_url", "${data.baseUrl}uploads/$key")
        }
        return json(me)
    }

    private fun emails(call: Call): MockResponse {
        val me = call.me()
        val emails = listOfNotNull(me.str("email")).mapIndexed { i, address ->
            mapOf("address" to address, "id" to i + 1, "primary" to (i == 0), "verified_at" to me.str("signed_up_at"))
        }
        return json(mapOf("emails" to emails))
    }

    // ---- businesses, channels, stores, members

    private fun membership(call: Call, businessId: String): JsonObject {
        val business = data.find("businesses", businessId) ?: throw HttpError(404, "business not found")
        return data.all("members") { it.str("business_id") == business.str("id") && it.str("user_id") == call.me().str("encoded_id") }
            .firstOrNull() ?: throw HttpError(403, "not a member of this business")
    }

    /** The business as its member sees it: with the member's role. */
    private fun business(call: Call, id: String = call.param("b")): JsonObject {
        val role = membership(call, id).str("role")
        return data.find("businesses", id)!!.deepCopy().apply { addProperty("role", role) }
    }

    private fun businesses(call: Call): MockResponse {
        val q = call.query("q")
        val ids = data.all("members") { it.str("user_id") == call.me().str("encoded_id") }.map { it.str("business_id") }
        val rows = data.all("businesses") { it.str("id") in ids && (q.isNullOrEmpty() || it.str("name").orEmpty().contains(q, true)) }
        val (items, next) = page(call, rows)
        return json(mapOf("businesses" to items.map { business(call, it.str("id")!!) }, "paging" to mapOf("next" to next)))
    }

    private fun visibleChannels(call: Call): List<JsonObject> {
        val b = call.param("b")
        val member = membership(call, b)
        val allowed = member.getAsJsonArray("allowed_channels")?.map { it.asJsonObject.str("encoded_id") }
        return data.all("channels") { it.str("business_id") == data.find("businesses", b)!!.str("id") }
            .filter { member.str("role") != "member-lite" || it.str("encoded_id") in allowed.orEmpty() }
    }

    private fun channels(call: Call): MockResponse {
        val q = call.query("q")
        val (items, next) = page(call, visibleChannels(call).filter { q.isNullOrEmpty() || it.str("name").orEmpty().contains(q, true) })
        return json(mapOf("channels" to items, "paging" to mapOf("next" to next)))
    }

    private fun channel(call: Call): MockResponse = json(
        visibleChannels(call).firstOrNull { it.str("id") == call.param("c") || it.str("encoded_id") == call.param("c") }
            ?: throw HttpError(404, "channel not found")
    )

    private fun storesOf(call: Call): List<JsonObject> {
        membership(call, call.param("b"))
        val businessId = data.find("businesses", call.param("b"))!!.str("id")
        return data.all("business_stores") { it.str("business_id") == businessId }
    }

    private fun stores(call: Call): MockResponse {
        val (items, next) = page(call, storesOf(call))
        return json(mapOf("business_stores" to items, "paging" to mapOf("next" to next.ifEmpty { null })))
    }

    private fun storeOf(call: Call): JsonObject =
        storesOf(call).firstOrNull { it.str("id") == call.param("s") || it.str("uid") == call.param("s") }
            ?: throw HttpError(404, "store not found")

    private fun store(call: Call): MockResponse = json(storeOf(call))

    private fun member(call: Call): MockResponse {
        membership(call, call.param("b"))
        val user = data.all("users") { it.str("encoded_id") == call.param("u") || it.str("id") == call.param("u") }.firstOrNull()
        val businessId = data.find("businesses", call.param("b"))!!.str("id")
        val member = data.all("members") { it.str("business_id") == businessId && it.str("user_id") == user?.str("encoded_id") }
            .firstOrNull() ?: throw HttpError(404, "member not found")
        return json(mapOf(
            "id" to member.str("id"), "user_id" to user!!.str("encoded_id"), "role" to member.str("role"),
            "status" to member.str("status"), "allowed_channels" to (member["allowed_channels"] ?: JsonArray()),
            "name" to user.str("name").orEmpty(), "username" to user.str("username").orEmpty(),
            "avatar_url" to user.str("avatar_url").orEmpty(), "contact" to listOfNotNull(user.str("email")),
        ))
    }

    // ---- products

    private fun product(call: Call): MockResponse {
        membership(call, call.param("b"))
        val businessId = data.find("businesses", call.param("b"))!!.str("id")
        return json(data.all("products") {
            it.str("business_id") == businessId && (it.str("id") == call.param("p") || it.str("product_id") == call.param("p"))
        }.firstOrNull() ?: throw HttpError(404, "product not found"))
    }

    private fun productByBarcode(call: Call): MockResponse {
        val store = storeOf(call)
        val barcode = call.query("barcode") ?: throw HttpError(400, "barcode is required")
        for (product in data.all("products") { it.str("vendor_id") == store.str("id") }) {
            val unit = product.getAsJsonArray("product_units")?.map { it.asJsonObject }
                ?.firstOrNull { it.str("barcode") == barcode } ?: continue
            val image = product.getAsJsonArray("product_images")?.firstOrNull()?.asJsonObject
            return json(mapOf(
                "id" to unit.str("id"), "barcode" to barcode, "encoded_product_id" to product.str("id"),
                "product_id" to product["product_id"], "product_ext_id" to product["product_ext_id"],
                "unit_id" to unit["unit_id"], "unit_ext_id" to unit["unit_ext_id"], "unit_name" to unit.str("unit_name"),
                "unit_position" to unit["unit_position"], "unit_price" to unit.str("unit_price")?.toDoubleOrNull(),
                "unit_price_string" to unit.str("unit_price_string"), "unit_url" to unit.str("unit_url"),
                "unit_original_price" to unit["unit_original_price"], "unit_original_price_string" to unit["unit_original_price_string"],
                "unit_quantity" to unit["unit_quantity"], "unit_options" to (unit["unit_options"] ?: JsonArray()),
                "unit_options_v2" to (unit["unit_options_v2"] ?: JsonArray()),
                "image_id" to image?.get("image_id"), "image_ext_id" to image?.get("image_ext_id"), "image_src" to image?.str("image_src"),
            ))
        }
        throw HttpError(404, "no product unit with barcode $barcode")
    }

    // ---- feature flags

    private fun featureFlag(call: Call): MockResponse {
        val value: JsonElement? = data.flagsFor(call.query("business"))[call.param("flag")]
        val enabled = value != null && value.isJsonPrimitive && value.asJsonPrimitive.isBoolean && value.asBoolean
        return json(mapOf("flag" to call.param("flag"), "enabled" to enabled))
    }

    // ---- push notification devices

    private fun pushLogin(call: Call): MockResponse {
        val deviceId = call.field("device_id") ?: throw HttpError(422, "device_id is required")
        data.remove("push_devices") { it.str("device_id") == deviceId }
        data.insert("push_devices", JsonObject().apply {
            addProperty("device_id", deviceId)
            addProperty("token", call.field("token") ?: throw HttpError(422, "token is required"))
            add("is_production", call.jsonBody()["is_production"] ?: JsonPrimitive(call.field("is_production") == "true"))
            addProperty("user_id", call.me().str("id"))
        })
        return noContent()
    }

    private fun pushLogout(call: Call): MockResponse {
        val removed = data.remove("push_devices") { it.str("device_id") == call.field("device_id") && it.str("user_id") == call.me().str("id") }
        return if (removed) noContent() else throw HttpError(404, "device not registered")
    }

    private fun pushUpdate(call: Call): MockResponse {
        val device = data.all("push_devices") { it.str("device_id") == call.field("device_id") && it.str("user_id") == call.me().str("id") }
            .firstOrNull() ?: throw HttpError(404, "device not registered")
        device.addProperty("token", call.field("token") ?: throw HttpError(422, "token is required"))
        return noContent()
    }

    // ---- pixel and uploads

    private fun pixel(call: Call): MockResponse {
        data.pixelEvents += PixelEvent(call.url.encodedPath, call.url.queryParameterNames.associateWith { call.query(it).orEmpty() })
        return noContent()
    }

    private fun uploadSignature(call: Call): MockResponse {
        val filename = call.field("filename") ?: throw HttpError(422, "filename is required")
        val mimeType = call.field("mime_type") ?: throw HttpError(422, "mime_type is required")
        val key = UUID.randomUUID().toString() + "/" + filename.replace(Regex("[^A-Za-z0-9._-]"), "_")
        // The policy is Base64 JSON holding expiration, key and content_type as plain fields,
        // whereas an S3 POST policy document holds expiration and a conditions array of rules.
        val policy = Base64.getEncoder().encodeToString(JsonObject().apply {
            addProperty("expiration", Instant.now().plusSeconds(3600).toString())
            addProperty("key", key); addProperty("content_type", mimeType)
        }.toString().toByteArray())
        // The signature is Base64 HMAC-SHA1 over the Base64 policy, the scheme of S3's signature
        // version 2 POST forms, but the secret is random for each Api instance and the access key
        // id is the fixed STANDIN.
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret, "HmacSHA1")) }
        return json(mapOf(
            "AWSAccessKeyId" to "STANDIN", "Content-Type" to mimeType, "acl" to "public-read",
            "action" to "${data.baseUrl}uploads", "key" to key, "policy" to policy,
            "put_url" to "${data.baseUrl}uploads/$key",
            "signature" to Base64.getEncoder().encodeToString(mac.doFinal(policy.toByteArray())),
            "success_action_status" to "201",
        ))
    }

    private fun putUpload(call: Call): MockResponse {
        // Any PUT is stored under its key with no check against the signed policy, its expiry or
        // its content type.
        data.uploads[call.param("key")] = Upload(call.request.getHeader("Content-Type"), call.bytes)
        return MockResponse().setResponseCode(200)
    }

    private fun getUpload(call: Call): MockResponse {
        val upload = data.uploads[call.param("key")] ?: throw HttpError(404, "no such upload")
        return MockResponse().setBody(okio.Buffer().write(upload.bytes))
            .apply { upload.contentType?.let { setHeader("Content-Type", it) } }
    }

    // ---- paging

    /** One page of [rows] and the link to the next ("" when none): by page, or after before_id. */
    private fun page(call: Call, rows: List<JsonObject>): Pair<List<JsonObject>, String> {
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val pageNo = call.query("page")?.toIntOrNull()?.coerceAtLeast(1)
        val beforeId = call.query("before_id")
        val start = when {
            beforeId != null -> rows.indexOfFirst { it.str("id") == beforeId }.let { if (it < 0) rows.size else it + 1 }
            else -> ((pageNo ?: 1) - 1) * size
        }
        val items = rows.drop(start).take(size)
        if (start + size >= rows.size) return items to ""
        val next = call.url.newBuilder().apply {
            if (pageNo != null) setQueryParameter("page", (pageNo + 1).toString())
            else setQueryParameter("before_id", items.last().str("id"))
        }.build()
        return items to next.encodedPath + "?" + next.encodedQuery
    }
}
