/*
 * Holds a partial video update in which every field is nullable and defaults to null, so a caller
 * sets only the fields it changes. Gson maps several Kotlin names to snake_case JSON keys, such as
 * blockList to nsfw_words.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class PatchVideoRequest(
    val caption: String? = null,
    val access: String? = null,
    val repostable: Boolean? = null,
    val products: List<PatchVideoProduct>? = null,
    val hashtags: List<String>? = null,
    @SerializedName("started_at")
    val startedAt: String? = null,
    @SerializedName("chat_enabled")
    val chatEnabled: Boolean? = null,
    @SerializedName("replay_enabled")
    val replayEnabled: Boolean? = null,
    @SerializedName("chat_in_replay_enabled")
    val chatReplayEnable: Boolean? = null,
    @SerializedName("viewers_count_enabled")
    val viewCountEnabled: Boolean? = null,
    @SerializedName("nsfw_words")
    val blockList: String? = null
)
