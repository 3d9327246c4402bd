/*
 * Holds the Gson-annotated model for a paged video listing, plus hand-written Android Parcelable
 * code so that a Video and its nested parts can be put in a Parcel and rebuilt from it. Each
 * Parcelable type has a writeToParcel and a Parcel constructor that must read values in exactly
 * the order they were written. The shared layout stores each nullable scalar as a presence int (0
 * or 1) followed by the value, and each list as a count followed by its items. A Video also
 * records its creation time in initTime, which the go-live check compares with the scheduled
 * start.
 */
package com.velsalin.library.content.management.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.velsalin.library.content.management.adapter.vh.getScheduleCalendar
import java.util.Calendar
import kotlinx.parcelize.parcelableCreator

/**
 * Top-level response for one page of videos. It is not Parcelable itself; only the nested Video
 * and InteractionsItem are. pending is declared nullable while videos is not, so code reading
 * pending has to handle null.
 */
data class VideoListResponse(
    @SerializedName("paging")
    val paging: Paging,
    @SerializedName("pending")
    val pending: List<Video>?,
    @SerializedName("videos")
    val videos: List<Video>
) {

    /**
     * Both directions default to null, so a missing key leaves the field null. Because every
     * parameter has a default, Kotlin also gives this class a no-argument constructor.
     */
    data class Paging(
        @SerializedName("next")
        val next: String? = null,
        @SerializedName("prev")
        val prev: String? = null
    )

    /**
     * A pair of string ids that can be parceled on its own and is also embedded inside a parceled
     * Video's interactions list.
     */
    data class InteractionsItem(
        @SerializedName("id")
        val id: String,
        @SerializedName("video_id")
        val videoId: String
    ) : Parcelable {
        /**
         * Reads id and then videoId, matching the write order in writeToParcel. The !! relies on
         * both properties being non-null, so writeString always wrote a real string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        /**
         * The order here is the contract with the Parcel constructor above; swapping these two
         * lines would silently swap id and videoId on restore.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(videoId)
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through a static CREATOR field; naming the companion object
         * CREATOR produces that field.
         */
        companion object CREATOR : Parcelable.Creator<InteractionsItem> {
            override fun createFromParcel(parcel: Parcel): InteractionsItem {
                return InteractionsItem(parcel)
            }

            /**
             * The framework fills the returned array; every slot starts as null.
             */
            override fun newArray(size: Int): Array<InteractionsItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The main video record. The var properties can be changed after construction by code holding
     * the instance. deleted, blockEdit and initTime carry no SerializedName; initTime defaults to
     * the current epoch milliseconds when the object is built. Every parameter has a default, so
     * Kotlin emits a no-argument constructor, and a reflective builder can start from these
     * defaults. The long parameter list is positional for the Parcel constructor below, so adding,
     * removing or reordering a parameter means updating both that constructor and writeToParcel in
     * step.
     */
    data class Video(
        @SerializedName("access")
        var access: String? = null,
        @SerializedName("action_type")
        var actionType: String? = null,
        @SerializedName("action_url")
        val actionUrl: String? = null,
        @SerializedName("action_type_translation")
        val actionTypeTranslation: String? = null,
        @SerializedName("action_click_url")
        val actionClickUrl: String? = null,
        @SerializedName("caption")
        var caption: String? = null,
        @SerializedName("comments_count")
        val commentsCount: Int? = null,
        @SerializedName("comments_url")
        val commentsUrl: String? = null,
        @SerializedName("dislikes_url")
        val dislikesUrl: String? = null,
        @SerializedName("download_url")
        val downloadUrl: String? = null,
        @SerializedName("duration")
        val duration: Double? = null,
        @SerializedName("encoded_id")
        val encodedId: String = "",
        @SerializedName("engagements_url")
        val engagementsUrl: String? = null,
        @SerializedName("file_url")
        var fileUrl: String? = null,
        @SerializedName("format")
        val format: String? = null,
        @SerializedName("hashtags")
        val hashtags: List<String>? = null,
        @SerializedName("height")
        val height: Int? = null,
        @SerializedName("inserted_at")
        val insertedAt: String? = null,
        @SerializedName("interactions")
        var interactions: List<InteractionsItem>? = null,
        @SerializedName("likes_count")
        val likesCount: Int? = null,
        @SerializedName("likes_url")
        val likesUrl: String? = null,
        @SerializedName("live_stream_action_url")
        val liveStreamActionUrl: String? = null,
        @SerializedName("live_stream_chat_enabled")
        var liveStreamChatEnabled: Boolean = true,
        @SerializedName("live_stream_chat_in_replay_enabled")
        var liveStreamChatInReplayEnabled: Boolean = true,
        @SerializedName("live_stream_duration")
        val liveStreamDuration: Double? = null,
        @SerializedName("live_stream_ended_at")
        val liveStreamEndedAt: String? = null,
        @SerializedName("live_stream_id")
        val liveStreamId: String? = null,
        @SerializedName("live_stream_nsfw_words")
        var liveStreamNsfwWords: List<String>? = null,
        @SerializedName("live_stream_playback_url")
        val liveStreamPlaybackUrl: String? = null,
        @SerializedName("live_stream_provider")
        val liveStreamProvider: String? = null,
        @SerializedName("live_stream_replay_enabled")
        var liveStreamReplayEnabled: Boolean = true,
        @SerializedName("live_stream_scheduled_at")
        var liveStreamScheduledAt: String? = null,
        @SerializedName("live_stream_started_at")
        val liveStreamStartedAt: String? = null,
        @SerializedName("live_stream_status")
        var liveStreamStatus: String? = null,
        @SerializedName("live_stream_test_mode")
        var liveStreamTestMode: Boolean = false,
        @SerializedName("live_stream_viewers_count_enabled")
        var liveStreamViewersCountEnabled: Boolean = true,
        @SerializedName("locale")
        val locale: String? = null,
        @SerializedName("pixels_url")
        val pixelsUrl: String? = null,
        @SerializedName("playlist_names")
        var playlistNames: List<String>? = null,
        @SerializedName("playlists")
        var playlists: List<PlayListsResponse.Playlist>? = null,
        @SerializedName("products")
        var products: List<ProductInfo>? = null,
        @SerializedName("published_at")
        val publishedAt: String? = null,
        @SerializedName("quality")
        val quality: String? = null,
        @SerializedName("ref_video_encoded_id")
        val refVideoEncodedId: String? = null,
        @SerializedName("ref_videos_count")
        val refVideosCount: Int? = null,
        @SerializedName("report_url")
        val reportUrl: String? = null,
        @SerializedName("repostable")
        var repostable: Boolean? = null,
        @SerializedName("reposts_count")
        val repostsCount: Int? = null,
        @SerializedName("reposts_url")
        val repostsUrl: String? = null,
        @SerializedName("shares_count")
        val sharesCount: Int? = null,
        @SerializedName("shares_url")
        val sharesUrl: String? = null,
        @SerializedName("started_at")
        val startedAt: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("thumbnail_url")
        val thumbnailUrl: String? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("video_files")
        val videoFiles: List<VideoFile> = ArrayList(),
        @SerializedName("video_posters")
        var videoPosters: List<VideoPoster> = ArrayList(),
        @SerializedName("video_type")
        val videoType: String? = null,
        @SerializedName("views_count")
        val viewsCount: Int? = null,
        @SerializedName("views_url")
        val viewsUrl: String? = null,
        @SerializedName("web_share_url")
        val webShareUrl: String? = null,
        @SerializedName("width")
        val width: Int? = null,
        @SerializedName("creator")
        val creator: VideoCreator? = null,
        var deleted: Boolean = false,
        var blockEdit: Boolean = false,
        val initTime: Long = Calendar.getInstance().time.time,
        @SerializedName("live_stream_transcription_enabled")
        val liveStreamTranscriptionEnabled: Boolean? = null,
        @SerializedName("live_stream_chat_moderation_enabled")
        val liveStreamChatModerationEnabled:Boolean? = null,
        @SerializedName("live_stream_source")
        val liveStreamSource: String? =null,
        @SerializedName("live_stream_aspect_ratio")
        val liveStreamAspectRatio:String? = null,
        @SerializedName("live_stream_type")
        var liveStreamType: String? =null,
        @SerializedName("live_stream_video_source")
        var liveStreamVideoSource: String? =null
    ) : Parcelable {

        // Going live is allowed for idle, active or paused streams from five minutes before the scheduled start.
        private fun enableGoLive(initTime: Long, liveStreamScheduledAt: String?, liveStreamStatus: String?): Boolean {
            // Only these three status strings can pass. Any other status, including null, falls
            // through to false without the schedule being parsed.
            if (liveStreamStatus == LiveStreamStatus.IDLE.value ||
                liveStreamStatus == LiveStreamStatus.ACTIVE.value ||
                liveStreamStatus == LiveStreamStatus.PAUSE.value
            ) {
                // Milliseconds from initTime until the scheduled start. For example, a start of
                // 10:00 with initTime at 09:57 gives 180000.
                val diffMillis = getScheduleCalendar(liveStreamScheduledAt).time.time - initTime
                // 5 * 60 * 1000 is 300000 ms. In the example above, 180000 <= 300000 returns true.
                // If the schedule has already passed, the difference is negative and also returns
                // true; 09:50 against 10:00 gives 600000 and returns false.
                return diffMillis <= (5 * 60 * 1000)
            }
            return false
        }

        // Rebuilds a Video by reading values in the same sequence writeToParcel writes them,
        // passing them positionally to the primary constructor. Kotlin evaluates arguments left to
        // right, and each read consumes the next value, so one misplaced or missing read shifts
        // every later field. A nullable Int, Double or Boolean reads a presence flag first: 0
        // yields null without reading further, otherwise the value follows. A nullable Boolean is
        // then a second int compared with 0. String lists go through createStringArrayList, which
        // returns null when writeStringList was given null.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ArrayList<InteractionsItem>().apply {
                // Reads the count written just after the presence flag for interactions, then that
                // many items.
                repeat(parcel.readInt()) {
                    // Each item consumes exactly the two strings its own writeToParcel wrote.
                    add(InteractionsItem.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else ArrayList<PlayListsResponse.Playlist>().apply {
                // Count and items match the playlists block in writeToParcel.
                repeat(parcel.readInt()) {
                    // parcelableCreator from kotlinx.parcelize looks up the creator of the
                    // Playlist type, which pairs with the writeToParcel call used for each
                    // playlist on the write side.
                    add(parcelableCreator<PlayListsResponse.Playlist>().createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else ArrayList<ProductInfo>().apply {
                // Same count-then-items layout, for products.
                repeat(parcel.readInt()) {
                    // Each ProductInfo reads back what its own writeToParcel wrote.
                    add(ProductInfo.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            mutableListOf<VideoFile>().apply {
                // videoFiles is non-null, so there is no presence flag; the first int is the list
                // size. A size of 0 gives an empty list.
                repeat(parcel.readInt()) {
                    // Each VideoFile consumes its own fields in its own order before the next one
                    // starts.
                    add(VideoFile.CREATOR.createFromParcel(parcel))
                }
            },
            mutableListOf<VideoPoster>().apply {
                // Same layout as videoFiles, read immediately after the last video file.
                repeat(parcel.readInt()) {
                    // Each VideoPoster reads its thirteen values in turn.
                    add(VideoPoster.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else VideoCreator.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        // Writes every constructor parameter in declaration order, and the Parcel constructor
        // reads them back in that same order. Any change here needs the matching change there.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(access)
            parcel.writeString(actionType)
            parcel.writeString(actionUrl)
            parcel.writeString(actionTypeTranslation)
            parcel.writeString(actionClickUrl)
            parcel.writeString(caption)
            // Presence-flag pattern. A null count writes only 0; a count of 12 writes 1 then 12.
            if (commentsCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(commentsCount)
            }
            parcel.writeString(commentsUrl)
            parcel.writeString(dislikesUrl)
            parcel.writeString(downloadUrl)
            if (duration == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(duration)
            }
            // encodedId is non-null, which is what lets the reading side use !! on this string.
            parcel.writeString(encodedId)
            parcel.writeString(engagementsUrl)
            parcel.writeString(fileUrl)
            parcel.writeString(format)
            // writeStringList accepts null and marks it so that createStringArrayList returns null
            // on read. Because of that, string lists need no separate flag.
            parcel.writeStringList(hashtags)
            if (height == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(height)
            }
            parcel.writeString(insertedAt)
            // interactions is a var, so Kotlin cannot smart-cast it after the null check. The !!
            // calls re-read the property.
            if (interactions == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The size goes before the items so the reader knows how many to create.
                parcel.writeInt(interactions!!.size)
                interactions!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            if (likesCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(likesCount)
            }
            parcel.writeString(likesUrl)
            parcel.writeString(liveStreamActionUrl)
            // Non-null Booleans are stored as a bare 1 or 0 with no presence flag.
            parcel.writeInt(if (liveStreamChatEnabled) 1 else 0)
            parcel.writeInt(if (liveStreamChatInReplayEnabled) 1 else 0)
            if (liveStreamDuration == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(liveStreamDuration)
            }
            parcel.writeString(liveStreamEndedAt)
            parcel.writeString(liveStreamId)
            // Null-safe for the same reason as hashtags above.
            parcel.writeStringList(liveStreamNsfwWords)
            parcel.writeString(liveStreamPlaybackUrl)
            parcel.writeString(liveStreamProvider)
            parcel.writeInt(if (liveStreamReplayEnabled) 1 else 0)
            parcel.writeString(liveStreamScheduledAt)
            parcel.writeString(liveStreamStartedAt)
            parcel.writeString(liveStreamStatus)
            parcel.writeInt(if (liveStreamTestMode) 1 else 0)
            parcel.writeInt(if (liveStreamViewersCountEnabled) 1 else 0)
            parcel.writeString(locale)
            parcel.writeString(pixelsUrl)
            parcel.writeStringList(playlistNames)
            // playlists follows the same flag, size and items layout as interactions.
            if (playlists == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(playlists!!.size)
                playlists!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            // products uses the same flag, size and items layout.
            if (products == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(products!!.size)
                products!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            parcel.writeString(publishedAt)
            parcel.writeString(quality)
            parcel.writeString(refVideoEncodedId)

            if (refVideosCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(refVideosCount)
            }
            parcel.writeString(reportUrl)
            // A nullable Boolean takes two ints: null writes [0], false writes [1, 0] and true
            // writes [1, 1].
            if (repostable == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (repostable == true) 1 else 0)
            }
            if (repostsCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(repostsCount)
            }
            parcel.writeString(repostsUrl)
            if (sharesCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(sharesCount)
            }
            parcel.writeString(sharesUrl)

            parcel.writeString(startedAt)
            parcel.writeString(status)
            parcel.writeString(thumbnailUrl)
            parcel.writeString(url)
            // No presence flag, because videoFiles cannot be null; only the size precedes the
            // items.
            parcel.writeInt(videoFiles.size)

            videoFiles.forEach {
                it.writeToParcel(parcel, flags)
            }
            // Posters are written directly after the last video file, matching the reader's order.
            parcel.writeInt(videoPosters.size)
            videoPosters.forEach {
                it.writeToParcel(parcel, flags)
            }

            parcel.writeString(videoType)
            if (viewsCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(viewsCount)
            }
            parcel.writeString(viewsUrl)
            parcel.writeString(webShareUrl)
            if (width == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(width)
            }
            // A flag, then the creator's own two strings written inline rather than as a nested
            // Parcelable header.
            if (creator == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                creator.writeToParcel(parcel, flags)
            }
            // deleted and blockEdit survive a round trip even though they have no JSON name.
            parcel.writeInt(if (deleted) 1 else 0)
            parcel.writeInt(if (blockEdit) 1 else 0)
            // Writing initTime keeps the original timestamp after restore. Without it, the
            // restored object would take a new default time, and any time-based check would then
            // measure from the moment of restore.
            parcel.writeLong(initTime)
            // Same tri-state encoding as repostable.
            if (liveStreamTranscriptionEnabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (liveStreamTranscriptionEnabled == true) 1 else 0)
            }
            // Also tri-state: 0 for null, otherwise 1 followed by 1 or 0.
            if (liveStreamChatModerationEnabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (liveStreamChatModerationEnabled == true) 1 else 0)
            }
            // The last four values written. They must stay the last four reads in the Parcel
            // constructor.
            parcel.writeString(liveStreamSource)
            parcel.writeString(liveStreamAspectRatio)
            parcel.writeString(liveStreamType)
            parcel.writeString(liveStreamVideoSource)
        }

        // Returns 0 because no file descriptors are written into the parcel.
        override fun describeContents(): Int {
            return 0
        }

        // One rendition of a video. It can be parceled on its own and is embedded in Video as a
        // counted list.
        data class VideoFile(
            @SerializedName("file_url")
            val fileUrl: String? = null,
            @SerializedName("format")
            val format: String? = null,
            @SerializedName("has_watermark")
            val hasWatermark: Boolean? = null,
            @SerializedName("height")
            val height: Int? = null,
            @SerializedName("placeholder_blur_hash")
            val placeholderBlurHash: String? = null,
            @SerializedName("placeholder_url")
            val placeholderUrl: String? = null,
            @SerializedName("video_file_type")
            val videoFileType: String? = null,
            @SerializedName("width")
            val width: Int? = null
        ) : Parcelable {
            /**
             * Reads the eight fields in write order. hasWatermark uses the two-int Boolean
             * encoding; height and width use a flag followed by the value.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

            /**
             * Writes fields in declaration order to mirror the constructor above.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(fileUrl)
                parcel.writeString(format)
                // null writes [0], and a value writes 1 then 1 or 0.
                if (hasWatermark == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (hasWatermark == true) 1 else 0)
                }
                // Presence flag followed by the height when it is set.
                if (height == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(height)
                }
                parcel.writeString(placeholderBlurHash)
                parcel.writeString(placeholderUrl)
                parcel.writeString(videoFileType)

                // width is the last value, so it must also be the last read in the constructor.
                if (width == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(width)
                }
            }

            /**
             * Zero, as there is nothing special in this parcel.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Provides the static CREATOR that Video's reader calls once per file.
             */
            companion object CREATOR : Parcelable.Creator<VideoFile> {
                override fun createFromParcel(parcel: Parcel): VideoFile {
                    return VideoFile(parcel)
                }

                override fun newArray(size: Int): Array<VideoFile?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // A poster or preview entry for a video. Only customVideo is mutable after construction.
        data class VideoPoster(
            @SerializedName("aspect_ratio")
            val aspectRatio: String? = null,

            @SerializedName("format")
            val format: String? = null,

            @SerializedName("height")
            val height: Int? = null,

            @SerializedName("width")
            val width: Int? = null,

            @SerializedName("start_time")
            val startTime: Double? = null,

            @SerializedName("duration")
            val duration: Double? = null,

            @SerializedName("id")
            val id: String? = null,

            @SerializedName("url")
            val url: String? = null,

            @SerializedName("key")
            val key: String? = null,

            @SerializedName("video_poster_type")
            val videoPosterType: String? = null,

            @SerializedName("original")
            val original: Boolean? = null,

            @SerializedName("orientation")
            val orientation: String? = null,

            @SerializedName("custom_video")
            var customVideo: Boolean? = null
        ) : Parcelable {
            /**
             * Thirteen reads in write order. The Int and Double fields each read a flag first, and
             * original and customVideo use the two-int Boolean form.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            /**
             * Mirrors the constructor. Each nullable number or Boolean writes a presence flag
             * before its value.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(aspectRatio)
                parcel.writeString(format)
                if (height == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(height)
                }
                if (width == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(width)
                }
                // startTime and duration are Doubles, so the value after the flag is written with
                // writeDouble, and the reader must use readDouble to stay aligned.
                if (startTime == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(startTime)
                }
                if (duration == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(duration)
                }
                parcel.writeString(id)
                parcel.writeString(url)
                parcel.writeString(key)
                parcel.writeString(videoPosterType)
                // Tri-state encoding: [0] for null, [1, 0] for false, [1, 1] for true.
                if (original == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (original == true) 1 else 0)
                }
                parcel.writeString(orientation)
                // customVideo is a var, so the value written is whatever it holds at parcel time.
                if (customVideo == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (customVideo == true) 1 else 0)
                }
            }

            /**
             * Zero: only strings and numbers are written.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Static creator used by Video's reader for each poster.
             */
            companion object CREATOR : Parcelable.Creator<VideoPoster> {
                override fun createFromParcel(parcel: Parcel): VideoPoster {
                    return VideoPoster(parcel)
                }

                /**
                 * The returned array starts with every slot null.
                 */
                override fun newArray(size: Int): Array<VideoPoster?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Minimal creator info attached to a Video. encodedId defaults to an empty string rather
        // than null.
        data class VideoCreator(
            @SerializedName("username")
            val userName: String? = null,
            @SerializedName("encoded_id")
            val encodedId: String = ""
        )  : Parcelable {
            /**
             * The !! depends on encodedId being non-null when it was written.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()!!
            )

            /**
             * userName first, then encodedId, the order the constructor reads them.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(userName)
                parcel.writeString(encodedId)
            }

            /**
             * Zero, as for the other nested types.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Video's writer calls this type's writeToParcel directly, and its reader calls this
             * creator after a nonzero flag.
             */
            companion object CREATOR : Parcelable.Creator<VideoCreator> {
                override fun createFromParcel(parcel: Parcel): VideoCreator {
                    return VideoCreator(parcel)
                }

                override fun newArray(size: Int): Array<VideoCreator?> {
                    return arrayOfNulls(size)
                }
            }
        }


        // Static CREATOR for Video, used by the Android framework when a Video is read from a
        // Parcel or Bundle.
        companion object CREATOR : Parcelable.Creator<Video> {
            /**
             * Delegates to the Parcel constructor, which reads every field in write order.
             */
            override fun createFromParcel(parcel: Parcel): Video {
                return Video(parcel)
            }

            /**
             * The framework fills this array; it starts with every slot null.
             */
            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }
}
