/*
 * Gson-mapped live event details with a derived flag that compares the scheduled time to the
 * current clock.
 */
package com.velsalin.camera.baseui.livestream.bean

import com.google.gson.annotations.SerializedName

import java.util.Date

data class LiveEvent(
    @SerializedName("caption")
    val caption: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("live_stream_id")
    val liveStreamId: String = "",
    @SerializedName("live_stream_scheduled_at")
    val liveStreamScheduledAt: Date? = null,
    @SerializedName("live_stream_test_mode")
    val liveStreamTestMode: Boolean = false,
) {

    /**
     * True when the scheduled time is at most 300000 ms ahead or already past. For example, 3
     * minutes ahead gives 180000 ≤ 300000, so true; 10 minutes ahead, false; no schedule, false.
     */
    val immediateAvailable: Boolean
        get() = liveStreamScheduledAt?.let {
            REMAINING_TIME >= (it.time - System.currentTimeMillis())
        } ?: false

    companion object {
        private const val REMAINING_TIME = 5 * 60 * 1000L
    }
}
