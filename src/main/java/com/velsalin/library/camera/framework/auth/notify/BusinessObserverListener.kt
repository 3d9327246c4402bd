/*
 * Defines the callbacks for changes to the business, channel or store. Each callback receives the
 * business, and any argument may be null.
 */
package com.velsalin.library.camera.framework.auth.notify

import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store

interface BusinessObserverListener {
    fun observerBusiness(business: Business?)
    fun observerChannel(business: Business?, channel: Channel?)
    fun observerStore(business: Business?, store: Store?)
}
