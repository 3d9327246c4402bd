package com.velsalin.library.chat

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost : HostFetcher {
    /**
     * The URL comes from the environment config attribute.
     */
    override fun getUrl(): String {
        return Env.getEnv(R.attr.fireworkTvUrl)
    }
}
