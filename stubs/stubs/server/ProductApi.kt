/*
 * Stand-in server (stubs/): the products routes of content management (fireworkTvUrl), answering from Data: a
 * store's products searched by name, bounded by price, sorted and paged (search_local_products), and a live
 * stream's product list replaced (POST), which its event's video then carries too.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

class ProductApi(private val server: StandInServer) {
    private val data = server.data

    fun routes(): List<Route> = listOf(
        Route("GET", "/api/bus/{b}/search_local_products", false, ::search),
        Route("POST", "/api/live_streams/{id}/products", false, ::setLiveProducts),
    )

    /** A product's price: its cheapest unit's. */
    private fun price(p: JsonObject): Double =
        p.getAsJsonArray("product_units")?.mapNotNull { it.asJsonObject.str("unit_price")?.toDoubleOrNull() }?.minOrNull() ?: 0.0

    private fun search(call: Call): MockResponse {
        val business = data.find("businesses", call.param("b")) ?: throw HttpError(404, "business not found")
        val store = call.query("business_store") ?: throw HttpError(422, "business_store required")
        val q = call.query("q").orEmpty()
        val min = call.query("price_min")?.toDoubleOrNull()
        val max = call.query("price_max")?.toDoubleOrNull()
        var rows = data.all("products") {
            it.str("business_id") == business.str("id") && it.str("vendor_id") == store && it.get("hidden")?.asBoolean != true &&
                it.str("product_name").orEmpty().contains(q, ignoreCase = true) &&
                (min == null || price(it) >= min) && (max == null || price(it) <= max)
        }
        rows = when (call.query("sort")) {
            "name_asc" -> rows.sortedBy { it.str("product_name") }
            "name_desc" -> rows.sortedByDescending { it.str("product_name") }
            "price_asc" -> rows.sortedBy(::price)
            "price_desc" -> rows.sortedByDescending(::price)
            else -> rows
        }
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val next = if (page * size < rows.size) call.url.newBuilder().setQueryParameter("page", "${page + 1}").build().toString() else null
        return json(mapOf("products" to rows.drop((page - 1) * size).take(size), "paging" to mapOf("next" to next)))
    }

    private fun setLiveProducts(call: Call): MockResponse {
        val stream = data.find("live_streams", call.param("id")) ?: throw HttpError(404, "live stream not found")
        val list = JsonArray()
        call.jsonBody().getAsJsonArray("products")?.forEach { p ->
            val id = p.asJsonObject.str("product_id")
            list.add(data.all("products") { it.str("id") == id }.firstOrNull()?.deepCopy() ?: throw HttpError(422, "no product $id"))
        }
        stream.add("products", list)
        data.find("videos", stream.str("video_id"))?.add("products", list.deepCopy())
        return json(list)
    }
}
