/*
 * Names analytics event types as "scope:action" strings in two scopes. The camera scope covers
 * livestream camera actions such as toggles, pause and resume, product pinning and highlighting,
 * QR code scans and network checks. The session scope covers the login, code, form and logout
 * screens. CAMERA and SESSION hold the bare prefixes, so a name can be built or tested with them.
 * For example, CAMERA + "pause_stream" equals PAUSE_STREAM.
 */
package com.velsalin.camera.baseui.livestream.analystics

internal object FWEventName {
    /**
     * Every camera event below starts with exactly this prefix, including the trailing colon.
     */
    const val CAMERA: String = "camera:"
    const val CLICK_TOGGLE_CAMERA: String = "camera:click_toggle_camera"
    const val CLICK_TOGGLE_BEAUTY_FILTER: String = "camera:click_toggle_beautyfilter"
    const val CLICK_PAUSE_STREAM: String = "camera:click_pause_stream"
    const val CLICK_RESUME_STREAM: String = "camera:click_resume_stream"
    /**
     * Has no click_ part, so it is a different event type from CLICK_PAUSE_STREAM.
     */
    const val PAUSE_STREAM: String = "camera:pause_stream"
    const val CLICK_PRODUCTS_PREVIEW: String = "camera:click_products_preview"
    const val CLICK_SWITCH_CAMERA: String = "camera:click_switch_camera"
    const val CLICK_END_STREAM: String = "camera:click_end_stream"
    const val CLICK_MUTE_MIC: String = "camera:click_mute_mic"
    /**
     * CLICK_GO_LIVE_BTN and CLICK_LIVE_BTN are distinct values: "golive_button" and "live_button".
     */
    const val CLICK_GO_LIVE_BTN: String = "camera:click_golive_button"
    const val CLICK_LIVE_BTN: String = "camera:click_live_button"
    /**
     * The value has no click_ part even though the constant is named CLICK_SEND_CHAT. The string
     * is what gets sent.
     */
    const val CLICK_SEND_CHAT: String = "camera:send_chat"
    const val PIN_PRODUCT: String = "camera:pin_product"
    const val HIGHLIGHT_PRODUCT: String = "camera:highlight_product"
    const val UNHIGHLIGHT_PRODUCT: String = "camera:unhighlight_product"
    const val SWIPE_LEFT_PRODUCT: String = "camera:swipe_left_product"
    const val CLICK_SHOPPING_BAG: String = "camera:click_shopping_bag"
    const val CLICK_SOLDOUT: String = "camera:click_soldout"
    const val SCAN_QRCODE_HOME: String = "camera:scan_qrcode_home"
    const val SCAN_QRCODE_LIVE: String = "camera:scan_qrcode_live"
    const val SCAN_QRCODE_INVALID: String = "camera:scan_qrcode_invalid"
    const val SCAN_QRCODE_SUCCESS: String = "camera:scan_qrcode_success"
    const val START_NETWORK_CHECK: String = "camera:start_network_check"
    const val DISMISS_NETWORK_CHECK_COMPLETE: String = "camera:dismiss_network_check_complete"
    /**
     * Prefix shared by the six session events below.
     */
    const val SESSION: String = "session:"
    const val SESSION_VIEW_LOGIN: String = "session:view_login"
    const val SESSION_VIEW_CODE: String = "session:view_code"
    const val SESSION_SUBMIT_CODE: String = "session:submit_code"
    const val SESSION_SUBMIT_FORM: String = "session:submit_form"
    const val SESSION_VIEW_FORM: String = "session:view_form"
    const val SESSION_CLICK_LOGOUT_BUTTON: String = "session:click_logout_button"
    /**
     * These last two are not scope:action names. They hold the same strings as the matching keys
     * in FWEventFieldKeys.
     */
    const val ELAPSED_TIME: String = "elapsed_time"
    const val USER_ID: String = "_user_id"
}
