/*
 * Supplies the base URL for WebService, read from the environment's fireworkTvUrl attribute on
 * each access.
 */
package com.velsalin.library.featureflag.camera.api

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class FwTVHost : HostFetcher {
    override val url: String?
        get() = Env.getEnv(R.attr.fireworkTvUrl)
}
