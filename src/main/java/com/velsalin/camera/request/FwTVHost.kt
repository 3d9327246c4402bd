/*
 * Supplies the base URL for livestream requests, read from the current Env setting on every
 * access.
 */
package com.velsalin.camera.request

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost : HostFetcher {
    override val url: String get() {
        return Env.getEnv(R.attr.fireworkTvUrl)
    }
}
