/*
 * Supplies the service host URL, read from the current environment's fireworkTvUrl setting on each
 * access.
 */
package com.velsalin.library.content.management.request

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class CMHost : HostFetcher {
    override val url: String get() = Env.getEnv(R.attr.fireworkTvUrl)
}
