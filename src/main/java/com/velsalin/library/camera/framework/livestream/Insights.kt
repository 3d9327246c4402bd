/*
 * Holds engagement counts and stream length for one live stream, mapped from snake_case JSON keys
 * through Gson's SerializedName and passed between Android components as a Parcelable.
 */
package com.velsalin.library.camera.framework.livestream

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel read and write code from the constructor properties, and every
 * parameter has a default, so the class can be built with no arguments; durationMinutes and
 * durationSeconds are stored separately, not computed from each other.
 */
@Parcelize
data class Insights(
    @SerializedName("add_to_cart_count")
    val addToCartCount: Int = 0,
    @SerializedName("current_viewer_count")
    val currentViewerCount: Int = 0,
    @SerializedName("duration_minutes")
    val durationMinutes: Double = 0.0,
    @SerializedName("duration_seconds")
    val durationSeconds: Double = 0.0,
    @SerializedName("hearts_count")
    val heartsCount: Int = 0,
    @SerializedName("live_stream_id")
    val liveStreamId: Int = 0,
    @SerializedName("messages_count")
    val messagesCount: Int = 0,
    @SerializedName("peak_concurrent_viewers_count")
    val peakConcurrentViewersCount: Int = 0,
    @SerializedName("shares_count")
    val sharesCount: Int = 0,
    @SerializedName("video_id")
    val videoId: String = "",
    @SerializedName("viewers_count")
    val viewersCount: Int = 0
) : Parcelable
