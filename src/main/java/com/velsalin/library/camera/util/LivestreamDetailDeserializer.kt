/*
 * Builds a LiveStreamDetail in two passes. A plain Gson first maps the JSON as is. Then each poll
 * interaction whose tally arrived as a map gets its total, per-option vote counts and ratios
 * filled in. Every interaction is marked ended when its id is listed in endedPolls.
 */
package com.velsalin.library.camera.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import java.lang.reflect.Type

/**
 * LiveStreamDetail 反序列化，特别处理投票结果，再加工
 */
internal class LivestreamDetailDeserializer : JsonDeserializer<LiveStreamDetail> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LiveStreamDetail {
        var liveStreamDetail = _gson.fromJson<LiveStreamDetail>(json, typeOfT)
        liveStreamDetail.interactions?.takeIf { it.isNotEmpty() }?.let { interactions ->
            val endedPolls = liveStreamDetail.endedPolls
            for (interaction in interactions) {
                // 只有 type="poll" 并且 tally 是 Map 时，才需要处理投票记录
                val tally = interaction.tally
                // The type match ignores case, so "Poll" and "POLL" are handled too.
                if ("poll".equals(interaction.type, ignoreCase = true)
                    && tally is Map<*, *>
                ) {
                    val talliesMap = tally as Map<String, Number>
                    // The tally map must hold "total" and one key per option text; a missing key
                    // makes !! throw, and the whole parse fails.
                    val totalTally = talliesMap["total"]!!.toInt()
                    interaction.totalVotes = totalTally
                    for (k in interaction.options) {
                        val optionText = k.text
                        val tallyVotes = talliesMap[optionText]!!.toInt()
                        k.votes = tallyVotes
                        // For example, a total of 8 with 2 votes gives a ratio of 0.25, and a zero
                        // total gives 0 instead of dividing by zero.
                        k.ratio = if (totalTally == 0) .0f else tallyVotes.toFloat() / totalTally
                    }
                }

                // 判断投票是否已结束
                interaction.ended = (endedPolls != null && endedPolls.contains(interaction.id))
            }
        }
        return liveStreamDetail
    }
}
