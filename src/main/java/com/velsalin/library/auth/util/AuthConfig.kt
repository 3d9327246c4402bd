/*
 * Each getter reads its value from Env on every access, so nothing here is cached after startup.
 */
package com.velsalin.library.auth.util

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R

object AuthConfig {
    val CLIENT_ID: String
        get() = Env.getEnv(R.attr.clientId)
    val END_POINT: String
        get() = Env.getEnv(R.attr.fireworkTvUrl)
    val REDIRECT_URI: String
        get() = Env.getEnv(R.attr.redirectUrl)
}
