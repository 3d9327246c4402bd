/*
 * String constants used as names for livestream analytics events.
 */
package com.velsalin.camera.report

object AnalyticsConstants {
    const val LIVESTREAM_START = "livestream_start"
    const val LIVESTREAM_PAUSE = "livestream_pause"
    const val LIVESTREAM_RESUME = "livestream_resume"
    const val LIVESTREAM_STOP = "livestream_stop"

    const val USER_LIVESTREAM_EVENT = "user_livestream_event"
}
