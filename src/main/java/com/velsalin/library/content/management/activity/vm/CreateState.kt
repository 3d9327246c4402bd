/*
 * Holds the form state for creating or scheduling a stream, with equality and hashing written by
 * hand instead of left to the data class. Two states are equal when their own fields match, the
 * selected video live stream settings match, and the hashtags give the same comma-joined text.
 * hashCode mixes exactly the fields that equals compares, so equal states also hash equal. States
 * differ only in other video fields still compare equal, which matters wherever these states are
 * compared or used as keys.
 */
package com.velsalin.library.content.management.activity.vm

import com.velsalin.library.content.management.model.VideoListResponse

data class CreateState(
    val scheduleAt: String? = null,
    val showBlockList: Boolean = false,
    val blockList: String? = null,
    val caption: String? = null,
    val posterUrl: String? = null,
    val trailerUrl: String? = null,
    val testMode: Boolean = false,
    val video: VideoListResponse.Video = VideoListResponse.Video(),
    val enableShowTitleError: Boolean = false,
    val enableShowDateError: Boolean = false
) {
    // Only the live stream settings and hashtags of the video take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CreateState

        if (scheduleAt != other.scheduleAt) return false
        if (showBlockList != other.showBlockList) return false
        if (blockList != other.blockList) return false
        if (caption != other.caption) return false
        if (posterUrl != other.posterUrl) return false
        if (trailerUrl != other.trailerUrl) return false
        if (testMode != other.testMode) return false
        if(video.liveStreamViewersCountEnabled!=other.video.liveStreamViewersCountEnabled) return false
        if(video.liveStreamReplayEnabled!=other.video.liveStreamReplayEnabled) return false
        if(video.liveStreamChatInReplayEnabled!=other.video.liveStreamChatInReplayEnabled) return false
        if(video.liveStreamChatEnabled!= other.video.liveStreamChatEnabled) return false
        if(video.liveStreamStatus!= other.video.liveStreamStatus) return false
        if(video.liveStreamChatModerationEnabled!=other.video.liveStreamChatModerationEnabled)return false
        if(video.liveStreamTranscriptionEnabled!= other.video.liveStreamTranscriptionEnabled) return false
        if(video.liveStreamSource != other.video.liveStreamSource) return false
        if(video.liveStreamAspectRatio != other.video.liveStreamAspectRatio) return false
        // The two error flags count too, so showing or hiding a title or date error makes the
        // state unequal to the previous one.
        if(enableShowTitleError != other.enableShowTitleError) return false
        if(enableShowDateError != other.enableShowDateError) return false
        // Tags are matched by their comma-joined text after a size check, so order matters: [a, b]
        // equals [a, b] but not [b, a].
        video.hashtags?.let { tags ->
            val otherTags =other.video.hashtags
            if(otherTags == null) return false
            // The size check stops lists whose joined text collides from matching: ["a,b"] and
            // ["a", "b"] both join to "a,b" but have sizes 1 and 2.
            if(tags.size != otherTags.size) return false
            if(tags.joinToString(",") != otherTags.joinToString(",")) return false
        } ?: run {
            // A null hashtag list equals only another null list, and an empty list does not count
            // as null.
            if(other.video.hashtags != null) return false
        }
        return true
    }

    /**
     * Uses the usual multiply-by-31 mixing, with 0 standing in for each null field, over the same
     * fields that equals reads.
     */
    override fun hashCode(): Int {
        var result = scheduleAt?.hashCode() ?: 0
        result = 31 * result + showBlockList.hashCode()
        result = 31 * result + (blockList?.hashCode() ?: 0)
        result = 31 * result + (caption?.hashCode() ?: 0)
        result = 31 * result + (posterUrl?.hashCode() ?: 0)
        result = 31 * result + (trailerUrl?.hashCode() ?: 0)
        result = 31 * result + testMode.hashCode()
        result = 31 * result + video.liveStreamViewersCountEnabled.hashCode()
        result = 31 * result + video.liveStreamReplayEnabled.hashCode()
        result = 31 * result + video.liveStreamChatInReplayEnabled.hashCode()
        result = 31 * result + video.liveStreamChatEnabled.hashCode()
        result = 31 * result + (video.liveStreamStatus?.hashCode() ?: 0)
        result = 31 * result + (video.liveStreamChatModerationEnabled?.hashCode() ?: 0)
        result = 31 * result + (video.liveStreamTranscriptionEnabled?.hashCode() ?: 0)
        result = 31 * result + (video.liveStreamSource?.hashCode() ?: 0)
        result = 31 * result + (video.liveStreamAspectRatio?.hashCode() ?: 0)
        result = 31 * result + enableShowTitleError.hashCode()
        result = 31 * result + enableShowDateError.hashCode()
        // Hashes the same joined text that equals compares, so ["a,b"] and ["a", "b"] share a hash
        // even though equals tells them apart, a collision that hashing allows.
        result = 31 * result + (video.hashtags?.joinToString(",")?.hashCode() ?: 0)
        return result
    }
}
