/*
 * Shared constants for the log tag and push preferences; CLIENT_ID has a getter, so Env is queried
 * on every read.
 */
package com.velsalin.library.camera.util

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R

object AppConstants {
    val CLIENT_ID  : String
        get() = Env.getEnv(R.attr.clientId)
    const val TAG = "Camera_App"
    const val PREF_PUSH = "PREF_PUSH"
    val KEY_PREF_PUSH_TOKEN = "PREF_PUSH_TOKEN"
}
