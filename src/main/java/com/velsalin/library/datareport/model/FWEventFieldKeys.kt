/*
 * Field-name constants for event data sent to the pixel. PixelRepository uses several of them as
 * query keys and adds extra event properties after them, so a property with the same name replaces
 * the common value.
 */
package com.velsalin.library.datareport.model

object FWEventFieldKeys {
    const val DECODED_STR = "decoded_string"
    const val EVENT_PROPERTIES = "event_properties"
    const val CURRENTLY_FRONT = "currently_front"
    const val CURRENTLY_ON = "currently_on"
    /**
     * Several key strings start with an underscore that the constant names lack, so match fields
     * by the string value, not the name.
     */
    const val VIDEO_ID = "_video_id"
    const val DEVICE_ID = "device_id"
    const val PRODUCT_ID = "_product_id"
    const val USER_ID = "_user_id"
    const val VISITOR_ID = "_visitor_id"
    const val CLIENT_EVENT_TIME = "client_event_time"
    const val CLIENT_UPLOAD_TIME = "client_upload_time"
    const val USER_TYPE = "user_type"
    const val LIVESTREAM_STATUS = "livestream_status"
    const val ELAPSED_TIME = "elapsed_time"
    const val SESSION_ID = "session_id"
    const val EVENT_TYPE = "event_type"
    const val GUEST_ID = "guest_id"
    const val PRODUCT = "product"
    const val PRODUCT_VERSION = "product_version"
    const val OS_NAME = "os_name"
    const val OS_VERSION = "os_version"
    const val APP_CONTEXT_TYPE = "app_context_type"
    const val CONTEXT = "context"
    const val LOGIN_TYPE = "login_type";
    const val OAUTH_APP_UID = "oauth_app_uid";
    const val STATE = "state"
    const val INTERNAL_USER = "internal_user"
    const val ERROR_CODE = "error_code"
    const val PLATFORM = "platform"
}
