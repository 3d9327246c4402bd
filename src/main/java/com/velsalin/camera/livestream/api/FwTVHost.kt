/*
 * Gives a service host URL from Env, looked up again on every read so a switched environment takes
 * effect.
 */
package com.velsalin.camera.livestream.api

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost:HostFetcher{
    override val url: String
        get() = Env.getEnv(R.attr.fireworkTvUrl)
}
