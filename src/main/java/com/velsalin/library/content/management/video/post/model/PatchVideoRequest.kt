/*
 * Describes the JSON body used to patch a video, built with Gson: each property's @SerializedName
 * sets its snake_case key, and the Kotlin property names are not sent. Defaults fill almost every
 * field, so a caller must pass only caption, startedAt, streamSource and videoType. Properties
 * declared var, such as access, width, replay flags and hashtags, can be changed on an instance
 * after it is built and before it is serialized. Video posters use the poster type nested in
 * VideoListResponse, so poster data read from a list response can be put into this request
 * unchanged.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName
import com.velsalin.library.content.management.model.VideoListResponse

/**
 * The default size matches the default aspect ratio: width 720 over height 1280 reduces to 9 over
 * 16, the "9:16" in aspectRatio. If one of the three is changed, the others must be changed to
 * match, because nothing here checks that they agree. Nullable properties with non-null defaults,
 * such as playlistIds, stay non-null unless a caller passes null.
 */
data class PatchVideoRequest(
    @SerializedName("access")
    var access: String = "public",
    @SerializedName("action_type")
    val actionType: String? = null,
    @SerializedName("action_url")
    val actionUrl: String? = null,
    @SerializedName("aspect_ratio")
    val aspectRatio: String? = "9:16",
    @SerializedName("auto_response")
    val autoResponse: String? = "disabled",
    @SerializedName("base_video_id")
    val baseVideoId: String? = null,
    @SerializedName("canonical_url")
    val canonicalUrl: String? = null,
    @SerializedName("caption")
    val caption: String,
    @SerializedName("chat_enabled")
    val chatEnabled: Boolean = true,
    @SerializedName("chat_in_replay_enabled")
    var chatInReplayEnabled: Boolean? = true,
    @SerializedName("chat_moderation_enabled")
    var chatModerationEnabled: Boolean? = false,
    @SerializedName("content_moderation_enabled")
    val contentModerationEnabled: Boolean = false,
    @SerializedName("content_moderation_settings")
    val contentModerationSettings: String? = null,
    @SerializedName("cta_button_type")
    val ctaButtonType: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("duration")
    val duration: Double? = null,
    @SerializedName("force_hd_simulcast_enabled")
    val forceHdSimulcastEnabled: Boolean = false,
    @SerializedName("force_private_messaging_on_replay")
    val forcePrivateMessagingOnReplay: Boolean = false,
    @SerializedName("height")
    val height: Int = 1280,
    @SerializedName("instant_checkout_enabled")
    val instantCheckoutEnabled: Boolean = false,
    @SerializedName("original_key")
    var originalKey : String = "assets/default_event_trailer.mp4",
    @SerializedName("nsfw_words")
    val nsfwWords: String? = null,
    @SerializedName("playlist_ids")
    val playlistIds: List<String>? = emptyList(),
    @SerializedName("private_messaging")
    var privateMessaging: String = "disabled",
    @SerializedName("replay_enabled")
    var replayEnabled: Boolean? = true,
    @SerializedName("replay_messaging_enabled")
    var replayMessagingEnabled: Boolean? = false,
    @SerializedName("repostable")
    var repostable: Boolean? = false,
    @SerializedName("started_at")
    val startedAt: String,
    @SerializedName("stream_source")
    val streamSource: String,
    @SerializedName("test_mode")
    val testMode: Boolean = true,
    @SerializedName("transcription_enabled")
    var transcriptionEnabled: Boolean? = false,
    @SerializedName("video_type")
    val videoType: String,
    @SerializedName("viewers_count_enabled")
    val viewersCountEnabled: Boolean = true,
    @SerializedName("width")
    var width: Int? = 720,
    @SerializedName("video_posters")
    var videoPosters: List<VideoListResponse.Video.VideoPoster>? = null,
    @SerializedName("hashtags")
    var hashtags: List<String>? = null
)
