/*
 * Holds the event names as compile-time string constants in one object, so every sender and
 * receiver compares the same literals; being const they can also serve as when-branch labels. The
 * names fall into groups: stream lifecycle, chat and reactions, pinning and products, pause and
 * resume, a reply event, streamer and entity changes, content moderation, and a final set prefixed
 * custom_event covering connection state and join outcome.
 */
package com.velsalin.camera.baseui.livestream.bean

object ChatEventConst {
    const val UPDATE_LIVE_STREAM = "update_live_stream"
    const val START_LIVE_STREAM = "start_live_stream"
    const val MESSAGE = "message"
    const val ACTIVE_SPEAKER = "active_speaker"
    const val JOIN_REPLY = "join_reply"
    const val JOIN_BATCH = "join_batch"
    const val LEAVE = "leave"
    const val HEART_BATCH = "heart_batch"
    const val CREATE_INTERACTION = "create_interaction"
    const val INTERACTION_RESULT_BATCH = "interaction_result_batch"

    const val PIN_MESSAGE = "pin_message"
    const val UNPIN_MESSAGE = "unpin_message"
    const val UPDATE_PRODUCT = "update_product"

    const val PAUSE_LIVE_STREAM = "pause_live_stream"
    const val RESUME_LIVE_STREAM = "resume_live_stream"

    const val PHX_REPLY = "phx_reply"

    const val STREAMER_JOIN = "streamer_join"
    const val STREAMER_LEAVE = "streamer_leave"
    const val SHARE_SCREEN = "share_screen"
    const val FLAG_CONTENT = "flag_content"
    const val ENABLE_ENTITY = "enable_entity"
    const val DISABLE_ENTITY = "disable_entity"
    const val COMPLETE_LIVE_STREAM = "complete_live_stream"
    const val HIGHLIGHT_ENTITY = "highlight_entity"
    const val UNHIGHLIGHT_ENTITY = "unhighlight_entity"
    const val UPDATE_USERNAME = "update_username"

    /**
     * Here the constant names differ from their string values, so match on the value; for example
     * MODERATION_IGNORE carries ignore_content_flags.
     */
    const val MODERATION_KICK = "content_moderation_kick"
    const val MODERATION_IGNORE = "ignore_content_flags"
    const val CONTENT_MODERATION_ADMIN_ACTION = "content_moderation_admin_action"

    const val CUSTOM_EVENT_CONNECTED = "custom_event_connected"
    const val CUSTOM_EVENT_DISCONNECTED = "custom_event_disconnected"
    const val CUSTOM_EVENT_RECONNECTING = "custom_event_reconnecting"
    const val CUSTOM_EVENT_ERROR = "custom_event_error"
    const val CUSTOM_EVENT_JOIN_OK = "custom_event_join_ok"
    const val CUSTOM_EVENT_JOIN_ERROR = "custom_event_join_error"
}
