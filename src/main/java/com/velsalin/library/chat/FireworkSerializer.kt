/*
 * Supplies one shared Gson that is lenient, maps snake_case JSON names to fields, and reads
 * untyped numbers as Long or Double; fromJson and toJson wrap it. Parsing a LiveStreamDetail goes
 * through a custom deserializer. It first parses with a second Gson that lacks that adapter, then
 * runs two processors in order: interactions, then products. The processors fill derived fields in
 * place: poll vote counts and ratios, ended and highlight flags, and product highlight and
 * sold-out flags.
 */
package com.velsalin.library.chat

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import java.lang.reflect.Type

internal object FireworkSerializer {

    /**
     * Gson that post-processes [LiveStreamDetail] interactions and products after parsing.
     */
    internal val gsonSerializer: Gson by lazy {
        buildGson { builder ->
            builder.registerTypeAdapter(LiveStreamDetail::class.java, LivestreamDetailDeserializer())
        }
    }

    inline fun <reified T> fromJson(json: String): T{
        // The anonymous TypeToken subclass captures the reified T with its type arguments, so a
        // call such as fromJson<List<X>>(json) keeps the element type.
        val typeOfT = object : TypeToken<T>() {}.type
        return fromJson(json, typeOfT)
    }
    fun <T> fromJson(json: String, typeOfT: Type): T{
        return gsonSerializer.fromJson(json, typeOfT)
    }

    fun toJson(any: Any): String {
        return gsonSerializer.toJson(any)
    }

    private class LivestreamDetailDeserializer : JsonDeserializer<LiveStreamDetail> {
        /**
         * Has none of the custom adapters; parsing through gsonSerializer or the context here
         * would reenter this deserializer and recurse.
         */
        private val gson = buildGson()

        private val processors: MutableList<(LiveStreamDetail) -> LiveStreamDetail> =
            mutableListOf()


        init {
            // Each processor receives the previous one's result, so interactions are processed
            // before products.
            processors.add(::processInteractions)
            processors.add(::processProducts)
        }

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): LiveStreamDetail {
            var result = gson.fromJson<LiveStreamDetail>(json, typeOfT)
            processors.forEach {
                result = it.invoke(result)
            }
            return result
        }

        private fun processInteractions(livestreamDetail: LiveStreamDetail): LiveStreamDetail {
            val interactions = livestreamDetail.interactions
            // A null or empty interaction list leaves the detail unchanged.
            if (interactions.isNullOrEmpty()) return livestreamDetail
            val highlightedEntities = livestreamDetail.highlightedEntities
            val endedPolls = livestreamDetail.endedPolls
            interactions.forEach { entry ->
                val tally = entry.tally
                // Only entries whose type equals "poll" ignoring case and whose tally is a map get
                // vote numbers; other entries still receive ended and highlight flags below.
                if ("poll".equals(entry.type, true) && tally is Map<*, *>) {
                    // Any Number is accepted and truncated by toInt; a missing or non-numeric
                    // total becomes 0.
                    val totalCount: Int = (tally["total"] as? Number)?.toInt() ?: 0
                    entry.totalVotes = totalCount
                    entry.options.forEach { option ->
                        option.votes = (tally[option.text] as? Number)?.toInt() ?: 0
                        // The ratio divides by the tally total, not by the sum of the options:
                        // with total 10 and 3 votes it is 0.3. A total of 0 yields 0 instead of
                        // dividing by zero.
                        option.ratio =
                            if (totalCount == 0) 0f else option.votes.toFloat() / totalCount
                    }
                }
                // A null endedPolls list marks every interaction as not ended.
                entry.ended = endedPolls?.contains(entry.id) ?: false
                // Both the entity type and the id must equal the interaction's type and id.
                entry.isHighlight =
                    highlightedEntities.firstOrNull { it.entityType == entry.type && it.entityId == entry.id } != null
            }
            return livestreamDetail
        }

        private fun processProducts(livestreamDetail: LiveStreamDetail): LiveStreamDetail {
            val products = livestreamDetail.products
            if (products.isEmpty()) return livestreamDetail
            fun LiveStreamDetail.Entity.extractProductId(): String? {
                // Only entities typed exactly "product" contribute ids; all others map to null and
                // are skipped.
                return if (entityType == "product") entityId else null
            }
            val highlights = mutableListOf<String>()
            livestreamDetail.highlightedEntities.forEach { entry ->
                entry.extractProductId()?.let(highlights::add)
            }
            val disables = mutableListOf<String>()
            livestreamDetail.disabledEntities.forEach { entry ->
                entry.extractProductId()?.let(disables::add)
            }
            products.forEach { product ->
                product.isHighlight = highlights.contains(product.id)
                // A product whose id appears among the disabled product entities is flagged sold
                // out.
                product.isSoldOut = disables.contains(product.id)
            }
            return livestreamDetail
        }

    }

    private fun buildGson(build: (GsonBuilder) -> Unit = {}): Gson {
        return GsonBuilder()
            .setLenient()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .apply {
                // Caller configuration runs after the defaults and before create(), so registered
                // adapters join the shared settings.
                build(this)
            }
            .create()
    }
}
