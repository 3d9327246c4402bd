/*
 * Session event names, each built at compile time by joining the "session:" prefix to an action
 * name.
 */
package com.velsalin.library.auth.util

object FWEventName {
    const val SESSION: String = "session:"
    const val SESSION_CLICK_LOGOUT_BUTTON: String = SESSION + "click_logout_button"
    const val SESSION_REFRESH_SESSION: String = SESSION + "refresh_session"
    const val SESSION_LOGGED_IN: String = SESSION + "logged_in"
}
