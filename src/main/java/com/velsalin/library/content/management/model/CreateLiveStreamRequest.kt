/*
 * Gson request body for creating a live stream, mapping each Kotlin property to a snake_case JSON
 * name through SerializedName. Most settings have defaults, so callers mostly pass the fields with
 * no default. Poster, hashtag and creation-detail lists are optional, and the poster list reuses
 * the poster type from the video post model. The file also holds a top-level constant naming the
 * default media key and a nested poster data class.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName
import com.velsalin.library.content.management.video.post.model.CreationDetails
import com.velsalin.library.content.management.video.post.model.VideoCreatePostRequest

/**
 * Same path as the default of key in CreateLiveStreamRequest, but that default repeats the literal
 * instead of referring to this constant, so both must be edited together.
 */
const val DEFAULT_KEY = "assets/default_event_trailer.mp4"

/**
 * caption, provider, startedAt, streamSource and videoType have no defaults and must be given. The
 * default size of 720 wide by 1280 high matches the default aspect ratio of 9:16, since 720/1280
 * reduces to 9/16. testMode defaults to true. Properties declared var, such as access, key, width
 * and privateMessaging, can be changed after construction.
 */
data class CreateLiveStreamRequest (
    @SerializedName("access") var access: String = "public",
    @SerializedName("action_type") val actionType: String? = null,
    @SerializedName("action_url") val actionUrl: String? = null,
    @SerializedName("aspect_ratio") val aspectRatio: String? = "9:16",
    @SerializedName("auto_response") val autoResponse: String? = "disabled",
    @SerializedName("base_video_id") val baseVideoId: String? = null,
    @SerializedName("canonical_url") val canonicalUrl: String? = null,
    @SerializedName("caption") val caption: String,
    @SerializedName("chat_enabled") val chatEnabled: Boolean = true,
    @SerializedName("chat_in_replay_enabled") var chatInReplayEnabled: Boolean? = true,
    @SerializedName("chat_moderation_enabled") var chatModerationEnabled: Boolean? = false,
    @SerializedName("content_moderation_enabled") val contentModerationEnabled: Boolean = false,
    @SerializedName("content_moderation_settings") val contentModerationSettings: String? = null,
    @SerializedName("cta_button_type") val ctaButtonType: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("duration") val duration: Double? = null,
    @SerializedName("force_hd_simulcast_enabled") val forceHdSimulcastEnabled: Boolean = false,
    @SerializedName("force_private_messaging_on_replay") val forcePrivateMessagingOnReplay: Boolean = false,
    @SerializedName("height") val height: Int = 1280,
    @SerializedName("instant_checkout_enabled") val instantCheckoutEnabled: Boolean = false,
    @SerializedName("key") var key: String = "assets/default_event_trailer.mp4",
    @SerializedName("nsfw_words") val nsfwWords: String? = null,
    @SerializedName("playlist_ids") val playlistIds: List<String>? = emptyList(),
    @SerializedName("private_messaging") var privateMessaging: String = "disabled",
    @SerializedName("provider") val provider: String,
    @SerializedName("replay_enabled") var replayEnabled: Boolean? = true,
    @SerializedName("replay_messaging_enabled") var replayMessagingEnabled: Boolean? = false,
    @SerializedName("repostable") var repostable: Boolean? = false,
    @SerializedName("started_at") val startedAt: String,
    @SerializedName("stream_source") val streamSource: String,
    @SerializedName("test_mode") val testMode: Boolean = true,
    @SerializedName("transcription_enabled") var transcriptionEnabled: Boolean? = false,
    @SerializedName("video_type") val videoType: String,
    @SerializedName("viewers_count_enabled") val viewersCountEnabled: Boolean = true,
    @SerializedName("width") var width: Int? = 720,
    @SerializedName("video_posters") var videoPosters: List<VideoCreatePostRequest.VideoPoster>? = null,
    @SerializedName("hashtags") var hashtags: List<String>? = null,
    @SerializedName("creation_details") var creationDetails: CreationDetails? = null,
    ) {
    // Every field is nullable and mutable, so a poster can be filled in step by step. Size and
    // duration are Long, and startTime is Double.
    data class VideoPoster(
        @SerializedName("key") var key: String? = null,
        @SerializedName("aspect_ratio") var aspectRatio: String? = null,
        @SerializedName("height") var height: Long? = null,
        @SerializedName("width") var width: Long? = null,
        @SerializedName("duration") var duration: Long? = null,
        @SerializedName("start_time") var startTime: Double? = null,
        @SerializedName("format") var format: String? = null,
        @SerializedName("temp_poster_url") var tempPosterUrl: String? = null,
    )
}
