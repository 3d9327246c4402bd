/*
 * Defines the payload marker shared by EventAdapter and EventHolder, and builds the go-live button
 * label from how far the scheduled start lies from now.
 */
@file:JvmName("EventAdapterKt")

package com.velsalin.library.camera.activity.livestream.paging

import com.velsalin.library.camera.CameraInitializer
import com.velsalin.library.camera.R
import com.velsalin.library.content.management.adapter.vh.getScheduleCalendar
import com.velsalin.library.content.management.model.VideoListResponse.Video

internal const val PAYLOAD_ONLY_TIME = "only_time"

fun formatButtonText(data: Video): String {
    // With no schedule set, the label is "Live".
    val startTime = data.liveStreamScheduledAt ?: return "Live"
    val calendar = getScheduleCalendar(startTime)
    val startTimeMillis = calendar.timeInMillis
    // Milliseconds until the start; a negative value means the start has passed.
    val goLiveAtTime = startTimeMillis - System.currentTimeMillis()
    return CameraInitializer.INSTANCE.application.run {
        // Integer division truncates. For example, 90_000 ms fails the under-60_000 test and
        // passes the under-3_600_000 test, so the minutes text shows 90_000 / 60_000 = 1.
        when {
            goLiveAtTime < 0 -> getString(R.string.camera_go_live_now)
            goLiveAtTime < 60_000 ->
                String.format(getString(R.string.camera_go_live_in_sec), goLiveAtTime / 1_000L)

            goLiveAtTime < 3600_000 ->
                String.format(getString(R.string.camera_go_live_in_min), goLiveAtTime / 60_000L)

            goLiveAtTime < 86400_000 ->
                String.format(getString(R.string.camera_go_live_in_h), goLiveAtTime / 3600_000L)

            else ->
                String.format(getString(R.string.camera_go_live_in_day), goLiveAtTime / 86400_000L)

        }
    }
}
