/*
 * Supplies a HostFetcher whose url is looked up through Env.getEnv on every read, never cached.
 */
package com.velsalin.library.auth.api

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost : HostFetcher {
    override val url: String
        get() = Env.getEnv(R.attr.fireworkTvUrl)
}
