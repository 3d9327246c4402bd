/*
 * Builds an Interaction from JSON by parsing it normally, then, for poll interactions whose tally
 * is a map, copying each option's vote count and share of the total from that flat tally.
 */
package com.velsalin.library.camera.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.velsalin.library.camera.framework.livestream.Interaction

import java.lang.reflect.Type

/*
* flat options poll votes data
* { "Other": 0, "total": 0, "Choice A": 1 }
* */
internal class InteractionDeserializer : JsonDeserializer<Interaction> {
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Interaction {
        val result = _gson.fromJson<Interaction>(json, typeOfT)
        result.apply {
            when (val tally = this.tally) {
                is Map<*, *> -> when {
                    "poll".equals(type, ignoreCase = true) -> {
                        // The tally must hold a numeric total; a missing or non-numeric value
                        // throws.
                        val total = (tally["total"] as Number).toInt()
                        totalVotes = total
                        options.forEach { option ->
                            option.votes = (tally.get(option.text) as Number).toInt()
                            // For a total of 4 and 1 vote the ratio is 0.25; a zero total gives 0
                            // instead of NaN.
                            option.ratio = if (total == 0) 0f else option.votes / total.toFloat()
                        }
                    }
                }
            }
        }
        return result
    }
}
