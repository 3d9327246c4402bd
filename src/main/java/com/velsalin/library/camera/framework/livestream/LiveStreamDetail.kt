/*
 * Describes one live stream as read from JSON, with each property bound to a snake_case key
 * through @SerializedName. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and under Gson any key absent from the payload keeps its default. The
 * nested Replay and Entity classes are Parcelable through @Parcelize, so they can be written to a
 * Parcel. Entity sorts its raw entity_type string into products, questions, polls and supported
 * interactions by comparing it with its companion constants.
 */
package com.velsalin.library.camera.framework.livestream

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Timestamps stay as unparsed strings. Some lists default to empty and others to null, so callers
 * must null-check endedPolls and interactions but not products or the entity lists.
 */
data class LiveStreamDetail(
    @SerializedName("chat_enabled")
    val chatEnabled: Boolean = false,

    @SerializedName("chat_in_replay_enabled")
    val chatInReplayEnabled: Boolean = false,

    @SerializedName("chat_moderation_enabled")
    val chatModerationEnabled: Boolean = false,

    @SerializedName("content_moderation_enabled")
    val contentModerationEnabled: Boolean = false,

    @SerializedName("countdown_started_at")
    val countdownStartedAt: String? = null,

    @SerializedName("disabled_entities")
    val disabledEntities: List<Entity> = listOf(),

    @SerializedName("ended_at")
    val endedAt: String? = null,

    @SerializedName("ended_polls")
    val endedPolls: List<String>? = null,

    @SerializedName("event_name")
    val eventName: String = "",

    @SerializedName("force_hd_simulcast_enabled")
    val forceHdSimulcastEnabled: Boolean = false,

    @SerializedName("highlighted_entities")
    val highlightedEntities: List<Entity> = listOf(),

    @SerializedName("highlighted_entity")
    val highlightedEntity: Entity? = null,

    @SerializedName("host_username")
    val hostUsername: String = "",

    @SerializedName("insights")
    val insights: Insights? = null,

    @SerializedName("interactions")
    val interactions: List<Interaction>? = null,

    @SerializedName("pinned_message")
    val pinnedMessage: Message? = null,

    @SerializedName("playback_url")
    val playbackUrl: String = "",

    @SerializedName("products")
    val products: List<Product> = listOf(),

    @SerializedName("provider")
    val provider: String = "",

    @SerializedName("reconnect_grace_period")
    val reconnectGracePeriod: Double = 0.0,

    @SerializedName("replay")
    val replay: Replay? = null,

    @SerializedName("replay_enabled")
    val replayEnabled: Boolean = false,

    @SerializedName("scheduled_at")
    val scheduledAt: String? = null,

    @SerializedName("scheduled_end_at")
    val scheduledEndAt: String? = null,

    @SerializedName("started_at")
    val startedAt: String? = null,

    @SerializedName("status")
    val status: String = "",

    @SerializedName("stream_source")
    val streamSource: String = "",

    @SerializedName("test_mode")
    val testMode: Boolean = false,

    @SerializedName("transcription_enabled")
    val transcriptionEnabled: Boolean = false,

    @SerializedName("type")
    val type: String = "",

    @SerializedName("video_id")
    val videoId: String = "",

    @SerializedName("viewers_count_enabled")
    val viewersCountEnabled: Boolean = false,

    @SerializedName("viewers_count")
    val viewersCount: Int = 0,

    @SerializedName("web_share_url")
    val webShareUrl: String = "",

    @SerializedName("provider_info")
    val providerInfo: LiveStreamProviderPayload? = null,

    ) {

    // A replay record linked back to its stream through liveStreamId.
    @Parcelize
    data class Replay(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("inserted_at")
        val insertedAt: String = "",
        @SerializedName("is_primary")
        val isPrimary: Boolean = false,
        @SerializedName("live_stream_id")
        val liveStreamId: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = ""
    ) : Parcelable

    // Both fields default to empty strings, so an Entity parsed without entity_type matches none
    // of the type checks below.
    @Parcelize
    data class Entity(
        @SerializedName("entity_type")
        val entityType: String = "",

        @SerializedName("entity_id")
        val entityId: String = ""
    ) : Parcelable {

        /**
         * The match is exact and case-sensitive, so "Product" does not count as a product.
         */
        val isProduct: Boolean get() = TYPE_PRODUCT == entityType

        val isQuestion: Boolean get() = TYPE_QUESTION == entityType

        val isPoll: Boolean get() = TYPE_POLL == entityType

        /**
         * Support for interaction types is decided by Interaction.isSupported, which receives the
         * raw entityType.
         */
        val isSupportedInteraction: Boolean get() = Interaction.isSupported(entityType)

        /**
         * An entity counts as supported if it is a product or if Interaction.isSupported accepts
         * its type; isQuestion and isPoll do not feed into this check.
         */
        val isSupported: Boolean get() = isProduct || isSupportedInteraction

        companion object {

            /**
             * These are the raw entity_type values that the checks above compare against.
             */
            const val TYPE_PRODUCT = "product"
            const val TYPE_QUESTION = "question"
            const val TYPE_POLL = "poll"
        }
    }
}
