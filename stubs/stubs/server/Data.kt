/*
 * Stand-in server (stubs/): its in-memory state. Tables of JSON objects seeded from
 * src/main/resources/stubs/seed.json (users, businesses with their subscriptions, members, channels,
 * business stores, products, videos with their products, live streams, feature flags); what requests create is added
 * here and listed from here. Also kept: upload bytes and the pixel requests received.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/** One GET received on the pixel path: its path and its query parameters. */
data class PixelEvent(val path: String, val params: Map<String, String>)

/** Bytes PUT to an upload URL. */
class Upload(val contentType: String?, val bytes: ByteArray)

class Data(seed: JsonObject, val baseUrl: String) {
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val ids = AtomicLong(1000)

    /** Feature flags for every business, and per business id the values that override them. */
    val featureFlags: JsonObject
    val featureFlagOverrides: JsonObject
    val uploads = HashMap<String, Upload>()
    val pixelEvents: MutableList<PixelEvent> = CopyOnWriteArrayList()

    init {
        // "{base}" in the seed's strings stands for this server's URL (without the last slash), "{now+7d}" ("m" for
        // minutes) for the time that far from the server's start.
        val units = mapOf("d" to ChronoUnit.DAYS, "m" to ChronoUnit.MINUTES)
        val text = seed.toString().replace("{base}", baseUrl.removeSuffix("/")).replace(Regex("\\{now([+-]\\d+)([dm])}")) {
            Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(it.groupValues[1].toLong(), units.getValue(it.groupValues[2])).toString()
        }
        val copy = JsonParser.parseString(text).asJsonObject
        copy.entrySet().filter { it.value.isJsonArray }.forEach { (name, rows) ->
            tables[name] = rows.asJsonArray.map { it.asJsonObject }.toMutableList()
        }
        // A seeded video's "products" are product ids: it carries their rows, as the content routes store them.
        tables["videos"].orEmpty().forEach { v ->
            v.getAsJsonArray("products")?.let { ids -> v.add("products", JsonArray().apply { ids.forEach { add(find("products", it.asString)!!.deepCopy()) } }) }
        }
        // Created ids start above the seed's numeric ids, so a new row never takes a seeded row's id.
        tables.values.flatten().mapNotNull { it.str("id")?.toLongOrNull() }.maxOrNull()?.let { if (it > ids.get()) ids.set(it) }
        featureFlags = copy.getAsJsonObject("feature_flags") ?: JsonObject()
        featureFlagOverrides = copy.getAsJsonObject("feature_flag_overrides") ?: JsonObject()
    }

    @Synchronized
    fun all(table: String, where: (JsonObject) -> Boolean = { true }): List<JsonObject> =
        tables[table].orEmpty().filter(where)

    /** The row whose id (or encoded_id) is [id]. */
    @Synchronized
    fun find(table: String, id: String?): JsonObject? =
        if (id == null) null else tables[table].orEmpty().firstOrNull { it.str("id") == id || it.str("encoded_id") == id }

    /** Adds [row] to [table], giving it a new id if it has none. */
    @Synchronized
    fun insert(table: String, row: JsonObject): JsonObject {
        if (!row.has("id")) row.addProperty("id", newId())
        tables.getOrPut(table) { mutableListOf() }.add(row)
        return row
    }

    @Synchronized
    fun remove(table: String, where: (JsonObject) -> Boolean): Boolean =
        tables[table]?.removeAll(where) ?: false

    fun newId(): String = ids.incrementAndGet().toString()

    /** The feature flags in force for [businessId]: the common ones with its overrides on top. */
    @Synchronized
    fun flagsFor(businessId: String?): JsonObject {
        val flags = featureFlags.deepCopy()
        featureFlagOverrides.getAsJsonObject(businessId ?: "")?.entrySet()?.forEach { (k, v) -> flags.add(k, v) }
        return flags
    }

    /** Sets a flag for every business, or for one business when [businessId] is given. */
    @Synchronized
    fun setFlag(name: String, value: JsonElement, businessId: String? = null) {
        if (businessId == null) featureFlags.add(name, value)
        else (featureFlagOverrides.getAsJsonObject(businessId)
            ?: JsonObject().also { featureFlagOverrides.add(businessId, it) }).add(name, value)
    }

    companion object {
        /** The seed that ships with the main code. */
        fun defaultSeed(): JsonObject =
            Data::class.java.getResourceAsStream("/stubs/seed.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}

/** A string field, or null when it is absent or JSON null. */
fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
