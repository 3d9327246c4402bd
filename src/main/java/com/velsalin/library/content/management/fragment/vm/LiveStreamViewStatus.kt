/*
 * Groups LiveStreamStatus values into the status filters a live stream list can pick from, with
 * ALL carrying null instead of an array.
 */
package com.velsalin.library.content.management.fragment.vm

import com.velsalin.library.content.management.model.LiveStreamStatus

enum class LiveStreamViewStatus(val value: Array<String>?) {
    ALL(null),
    Upcoming(arrayOf(LiveStreamStatus.IDLE.value)),
    /**
     * IDLE is listed in both Upcoming and Live.
     */
    Live(arrayOf(LiveStreamStatus.IDLE.value,LiveStreamStatus.PAUSE.value, LiveStreamStatus.ACTIVE.value)),
    End(
        arrayOf(
            LiveStreamStatus.COMPLETED.value,
            LiveStreamStatus.EXPIRED.value,
            LiveStreamStatus.REPLAY.value
        )
    );
}
