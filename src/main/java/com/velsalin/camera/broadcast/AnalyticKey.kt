/*
 * Holds string constants only: one event-type key, the three EVENT_USERNAME_ event names, and a
 * set of property keys; nothing here sends a report or checks a value.
 */
package com.velsalin.camera.broadcast

/**
 * Event names and property keys of the broadcast screen's Firebase reports.
 */
object AnalyticKey {
    /**
     * The key paired with one of the event names below.
     */
    const val KEY_EVENT_TYPE = "event_type"

    const val EVENT_USERNAME_START = "livestream_image_overlay_start"
    const val EVENT_USERNAME_EDIT_BEGIN = "livestream_image_overlay_edit_begin"
    const val EVENT_USERNAME_ADD_BOTTOM = "livestream_image_overlay_add"

    /**
     * The keys come in _FROM/_TO pairs, one pair for each of camera facing, microphone, camera and
     * beauty filter.
     */
    const val KEY_LIVESTREAM_CAMERA_FACING_FROM = "livestream_camera_facing_from"
    const val KEY_LIVESTREAM_CAMERA_FACING_TO = "livestream_camera_facing_to"
    const val KEY_LIVESTREAM_MICROPHONE_FROM = "livestream_microphone_from"
    const val KEY_LIVESTREAM_MICROPHONE_TO = "livestream_microphone_to"
    const val KEY_LIVESTREAM_CAMERA_FROM = "livestream_camera_from"
    const val KEY_LIVESTREAM_CAMERA_TO = "livestream_camera_to"
    const val KEY_LIVESTREAM_BEAUTY_FILTER_FROM = "livestream_beauty_filter_from"
    const val KEY_LIVESTREAM_BEAUTY_FILTER_TO = "livestream_beauty_filter_to"
}
