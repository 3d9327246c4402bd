/*
 * Supplies the host URL by reading the fireworkTvUrl environment attribute on every access.
 */
package com.velsalin.library.chat

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost : HostFetcher {
    override val url: String get() {
        return Env.getEnv(R.attr.fireworkTvUrl)
    }
}
