/*
 * Holds shared string constants: storage keys for the selected business and channel, session and
 * visitor ids, UI flags, endpoint settings, profile field names, and the parts of an authorization
 * header.
 */
package com.velsalin.library.camera.util

object Key {
    const val SELECTED_BUSINESS_NAME = "selected_business_name"
    const val SELECTED_BUSINESS_ID = "selected_business_id"
    const val SELECTED_BUSINESS = "selected_business"
    const val SELECTED_CHANNEL_NAME = "selected_channel_name"
    const val SELECTED_CHANNEL_ID = "selected_channel_id"
    const val SELECTED_CHANNEL = "selected_channel"
    /**
     * This is a fully qualified activity class name, not a storage key, so it must change if that
     * class moves or is renamed.
     */
    const val LoginWebActivity = "com.velsalin.library.camera.activity.login.LoginWebViewActivity"

    const val GUEST_ID = "guest_id"
    const val SESSION_ID = "session_id"
    const val VISITOR_ID = "visitor_id"
    const val UNIVERSAL_LINK_TOKEN = "universal_link_token"
    const val LOCK_PORTRAIT_ORIENTATION = "lock_portrait_orientation"
    const val SHOW_DO_NOT_DISTURB_TIP = "show_do_not_disturb"

    // endpoint params
    const val END_POINT_BASE_URL = "end_point_base_url"
    const val END_POINT_CHAT_HOST = "end_point_chat_host"
    const val END_POINT_PIXEL_HOST = "end_point_pixel_host"

    const val USER_NAME = "userName"
    const val AVATAR_URL = "avatarUrl"
    /**
     * The trailing space is part of the value, so concatenating a token "abc" gives "bearer abc".
     */
    const val BEARER = "bearer "
    const val AUTHORIZATION = "Authorization"
}
