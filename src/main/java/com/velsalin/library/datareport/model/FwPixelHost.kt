/*
 * Supplies the pixel base URL from EnvConfig, read again on every access.
 */
package com.velsalin.library.datareport.model

import com.velsalin.library.datareport.util.EnvConfig
import com.velsalin.library.network.http.HostFetcher

class FwPixelHost : HostFetcher {
    override val url: String? get() {
        return EnvConfig.PIXEL_HOST
    }
}
