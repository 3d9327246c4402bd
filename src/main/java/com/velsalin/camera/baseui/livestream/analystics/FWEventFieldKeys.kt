/*
 * Holds the string keys for fields of analytics events: ids for visitor, user, product, video,
 * guest and device, client event and upload times, and keys for camera state, error codes, login,
 * OS and platform. The object is internal, so only this module uses the keys.
 */
package com.velsalin.camera.baseui.livestream.analystics

internal object FWEventFieldKeys {
    const val CONTEXT: String = "context"
    /**
     * The leading underscore is part of the key. The four id keys here have it, while GUEST_ID and
     * DEVICE_ID do not.
     */
    const val VISITOR_ID: String = "_visitor_id"
    /**
     * Same string as FWEventName.USER_ID, so either constant gives the same key.
     */
    const val USER_ID: String = "_user_id"
    const val PRODUCT_ID: String = "_product_id"
    const val VIDEO_ID: String = "_video_id"
    const val GUEST_ID: String = "guest_id"
    const val APP_CONTEXT_TYPE: String = "app_context_type"
    /**
     * Same string as FWEventName.ELAPSED_TIME.
     */
    const val ELAPSED_TIME: String = "elapsed_time"
    const val DEVICE_ID: String = "device_id"
    const val PRODUCT: String = "product"
    const val SESSION_ID: String = "session_id"
    const val CLIENT_EVENT_TIME: String = "client_event_time"
    const val CLIENT_UPLOAD_TIME: String = "client_upload_time"
    const val EVENT_TYPE: String = "event_type"
    const val EVENT_PROPERTIES: String = "event_properties"
    const val CURRENTLY_ON: String = "currently_on"
    const val CURRENTLY_FRONT: String = "currently_front"
    const val STATE: String = "state"
    const val DECODED_STR: String = "decoded_string"
    const val ERROR_CODE: String = "error_code"
    const val PRODUCT_VERSION: String = "product_version"
    const val OAUTH_APP_UID: String = "oauth_app_uid"
    const val LOGIN_TYPE: String = "login_type"
    const val ADVERTISING_ID: String = "advertising_id"
    const val OS_NAME: String = "os_name"
    const val OS_VERSION: String = "os_version"
    const val PLATFORM: String = "platform"
    const val LIVESTREAM_STATUS: String = "livestream_status"
    const val USER_TYPE: String = "user_type"
}
