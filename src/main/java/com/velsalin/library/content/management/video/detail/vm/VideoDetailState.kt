/*
 * Holds the state of a video detail screen as a data class whose equality checks only part of its
 * data. equals compares the plain text and flag fields and chosen settings of the nested video. It
 * compares products and playlists by their id sequences and hashtags by their text. hashCode folds
 * in a subset of those same values, so equal states always hash alike.
 */
package com.velsalin.library.content.management.video.detail.vm

import android.net.Uri
import com.velsalin.library.content.management.model.VideoListResponse

data class VideoDetailState(
    val scheduleAt: String? = null,
    val showBlockList: Boolean = false,
    val blockList: String? = null,
    val caption: String? = null,
    val posterUrl: String? = null,
    val trailerUrl: String? = null,
    val video: VideoListResponse.Video = VideoListResponse.Video(),
    val shareUrl: String? = null,
    val playlistText: String? = null,
    val fromEdit: Boolean = true,
    var aspectRatio: Double? = null,
    var startTime: Float? = null,
    val posterUri: Uri? = null,
    val duration: Float? = null,
    val playlistId: String? = null,
    var animatedPoster: VideoListResponse.Video.VideoPoster? = null,
) {
    /**
     * Fields not checked here (aspectRatio, startTime, posterUri, duration, playlistId,
     * animatedPoster, and any video field not named below) never make two states unequal. Changing
     * only the var fields, for example, gives a state equal to the old one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as VideoDetailState

        if (scheduleAt != other.scheduleAt) return false
        if (showBlockList != other.showBlockList) return false
        if (blockList != other.blockList) return false
        if (caption != other.caption) return false
        if (posterUrl != other.posterUrl) return false
        if (trailerUrl != other.trailerUrl) return false
        if (shareUrl != other.shareUrl) return false
        if (playlistText != other.playlistText) return false
        if (fromEdit != other.fromEdit) return false
        if (video.access != other.video.access) return false
        if (video.repostable != other.video.repostable) return false
        if (video.liveStreamViewersCountEnabled != other.video.liveStreamViewersCountEnabled) return false
        if (video.liveStreamReplayEnabled != other.video.liveStreamReplayEnabled) return false
        if (video.liveStreamChatInReplayEnabled != other.video.liveStreamChatInReplayEnabled) return false
        if (video.liveStreamChatEnabled != other.video.liveStreamChatEnabled) return false
        if (video.liveStreamStatus != other.video.liveStreamStatus) return false
        // Products match when both lists are null, or when both join their ids in the same order.
        // Ids [1, 2] against [2, 1] give "1,2" and "2,1", so the states differ. Null against an
        // empty list also differs, because only one side is null.
        if (video.products != null) {
            other.video.products?.let {
                if (video.products?.map { it.id }?.joinToString(",") != other.video.products?.map { it.id }?.joinToString(
                        ","
                    )
                ) return false
            } ?: return false
        } else if (other.video.products != null) {
            return false
        }
        // Playlists follow the same rule as products: null on exactly one side, or a different id
        // order, makes the states unequal.
        if (video.playlists != null) {
            other.video.playlists?.let {
                if (video.playlists?.map { it.id }?.joinToString(",") != other.video.playlists?.map { it.id }?.joinToString(
                        ","
                    )
                ) return false
            } ?: return false
        } else if (other.video.playlists != null) {
            return false
        }
        if (video.hashtags != null) {
            other.video.hashtags?.let {
                // Sizes are compared first, so ["a,b"] and ["a", "b"] still count as different
                // even though both join to the same text.
                if (video.hashtags!!.size != other.video.hashtags!!.size) return false
                if (video.hashtags?.joinToString(",") != other.video.hashtags?.joinToString(
                        ","
                    )
                ) return false
            } ?: return false
        } else if (other.video.hashtags != null) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Ids are joined the same way equals joins them, so states that equals accepts produce the
        // same strings here.
        val productIds = video.products?.map { it.id }?.joinToString(",")
        val playlistIds = video.playlists?.map { it.id }?.joinToString(",")
        // Nullable values hash to 0 when null. trailerUrl is left out; the hash then uses fewer
        // fields than equals, so equal states still hash alike.
        var result = scheduleAt.hashCode()
        result = 31 * result + showBlockList.hashCode()
        result = 31 * result + (blockList?.hashCode() ?: 0)
        result = 31 * result + (caption?.hashCode() ?: 0)
        result = 31 * result + (posterUrl?.hashCode() ?: 0)
        result = 31 * result + video.liveStreamViewersCountEnabled.hashCode()
        result = 31 * result + video.liveStreamReplayEnabled.hashCode()
        result = 31 * result + video.liveStreamChatInReplayEnabled.hashCode()
        result = 31 * result + video.liveStreamChatEnabled.hashCode()
        result = 31 * result + (video.liveStreamStatus?.hashCode() ?: 0)
        result = 31 * result + (productIds?.hashCode() ?: 0)
        result = 31 * result + (playlistIds?.hashCode() ?: 0)
        result = 31 * result + (shareUrl?.hashCode() ?: 0)
        result = 31 * result + (playlistText?.hashCode() ?: 0)
        result = 31 * result + fromEdit.hashCode()
        result = 31 * result + video.access.hashCode()
        result = 31 * result + video.repostable.hashCode()
        result = 31 * result + (video.hashtags?.joinToString(",")?.hashCode() ?: 0)
        return result
    }


}
