/*
 * Exposes the current channel, business and store as computed properties that call ProviderUtil on
 * every read, so nothing is cached here. It also exposes the portal URL, which is read from the
 * environment config through a theme attribute.
 */
package com.velsalin.library.content.management.constant

import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.util.ProviderUtil

object EnvConstant {
    val channelId: String
        get() {
            // Falls back to an empty string when there is no current channel, so callers always
            // get a non-null id.
            return ProviderUtil.getCurrentChannel()?.id ?: ""
        }

    val channel: Channel?
        get() {
            return ProviderUtil.getCurrentChannel()
        }

    val businessId: String
        get() {
            // Falls back to an empty string in the same way when no business is current.
            return ProviderUtil.getCurrentBusiness()?.id ?: ""
        }

    val store: Store?
        get() {
            return ProviderUtil.getCurrentStore()
        }

    val portalUrl: String
        get() {
            return Env.getEnv(
                R.attr.fireworkPortalUrl
            )
        }
}
