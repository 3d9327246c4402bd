/*
 * Supplier that looks up the PinnableService from ServiceManager again on every invoke.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.network.ServiceManager

internal object PinnableServiceProvider : () -> PinnableService {
    override fun invoke(): PinnableService = ServiceManager.getService(PinnableService::class.java)
}
