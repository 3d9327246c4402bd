/*
 * Starts a member-role fetch whenever the business changes. registerBizListener adds an anonymous
 * observer to the shared BusinessObserverManager. Each business notification launches a main-scope
 * coroutine that calls Api.getMemberRoleAsync with that business id, which may be null. Store and
 * channel notifications do nothing.
 */
package com.velsalin.library.auth.rolebase

import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverListener
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverManager
import com.velsalin.library.camera.util.extensions.launchMain

object CameraUser {
    fun registerBizListener() {
        BusinessObserverManager.getInstance().add(object : BusinessObserverListener {
            override fun observerBusiness(business: Business?) {
                launchMain {
                    Api.getMemberRoleAsync(business?.id)
                }
            }

            override fun observerStore(business: Business?, store: Store?) {
            }

            override fun observerChannel(business: Business?, channel: Channel?) {

            }
        })
    }
}
