/*
 * Supplies the services' base host, read from the active environment on every access of url
 * through a custom getter.
 */
package com.velsalin.library.content.management.video.post.request

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.network.http.HostFetcher

class CMHostFetcher : HostFetcher {
    override val url get() = Env.getEnv(R.attr.fireworkTvUrl)
}
