/*
 * Names the keys passed to the remote config getters, gathering them in one object so every caller
 * uses the same key strings.
 */
package com.velsalin.library.camera.framework.config

/**
 * Keys of remote configs.
 */
object RemoteConfigKeys {
    /**
     * Each value is a compile-time constant, so it is inlined at each use site.
     */
    const val IS_HEART_BATCH_OPEN = "is_heart_batch_open"
    const val MIN_APP_VERSION_CONFIG = "minimum_app_version"
    const val DIAGNOSTICS_LEVEL = "diagnostics_level"
    const val MULTI_PIN_ENABLED = "multi_pin_enabled"
    const val GO_LIVE_SECONDS_THRESHOLD = "go_live_seconds_threshold"
    const val ANNOUNCEMENT_DISPLAY_DURATION = "announcement_display_duration"
    const val SPEED_TEST_ENABLED = "speed_test_enabled"
    const val DYNAMIC_BITRATE_ENABLED = "dynamic_bitrate_enabled"
    const val AUTOMATIC_BITRATE_ENABLED = "automatic_bitrate_enabled"
    const val SCREEN_SHARING_RELEASE_ENABLED = "screen_sharing_release_enabled"
}
