/*
 * Holds the base hosts and fixed page addresses the live-stream code uses. The three hosts are
 * getters, so each read asks Env again for the current value instead of caching it.
 */
package com.velsalin.camera.livestream.api

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R

object ApiEndPoint {
    val END_POINT: String
        get() {
            return Env.getEnv(R.attr.fireworkTvUrl)
        }

    val CHAT_HOST: String
        get() {
            return Env.getEnv(R.attr.chatUrl)
        }

    val PIXEL_HOST: String
        get() {
            return Env.getEnv(R.attr.pixelUrl)
        }


    const val TermsOfServiceURL: String = "https://shortvideo.example/terms"
    const val PrivacyURL: String = "https://shortvideo.example/privacy"

    /**
     * This is a compile-time constant, so unlike the hosts above it does not follow the Env
     * setting.
     */
    const val LOCAL_HOST = "http://localhost:4000"
}
