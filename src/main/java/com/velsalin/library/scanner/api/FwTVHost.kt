/*
 * Resolves its host URL by calling Env.getEnv with the fireworkTvUrl attribute on every read.
 */
package com.velsalin.library.scanner.api

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost : HostFetcher {
    override val url: String
        get() = Env.getEnv(R.attr.fireworkTvUrl)
}
