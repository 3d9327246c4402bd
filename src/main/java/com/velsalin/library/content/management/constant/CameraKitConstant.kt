/*
 * Holds shared constants for the camera kit: a log tag prefix, live stream provider and stream
 * source keys, a start-time limit in milliseconds, a local broadcast action and feature name keys.
 */
package com.velsalin.library.content.management.constant

object CameraKitConstant {
    const val TAG_PREFIX = "Camera-kit"

    // Live stream providers
    const val PROVIDER_IVS = "ivs"
    const val PROVIDER_AGORA = "agora"

    // 5 minutes in milliseconds
    const val LIVE_STEAM_START_TIME_RESTRICTION = 300000

    /**
     * Action string for a local broadcast intent, kept under the library's package namespace.
     */
    const val LOCAL_BROADCAST_INTENT_REFRESH_TFM =
        "com.velsalin.library.content.management.refresh_tfm"

    // Stream sources
    const val STREAM_SOURCE_FW = "fw"
    const val STREAM_SOURCE_EXTERNAL = "external"
    const val STREAM_SOURCE_PRERECORDED = "prerecorded"

    // Feature names
    const val FEATURE_LIVE_EVENTS = "live_events"
    const val FEATURE_ONE_TO_ONE = "one_to_one"
    const val FEATURE_VIDEO_OVERLAY_CTA = "cms_video_cta"
    const val FEATURE_SHORT_VIDEOS = "short_videos"
}
