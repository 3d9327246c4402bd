/*
 * Keeps one shared list of listeners and passes each change on to all of them in the order they
 * were added. A listener added with add gets every notify call until remove is called. Adding the
 * same listener twice makes it get each callback twice.
 */
package com.velsalin.library.camera.framework.auth.notify

import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store

class BusinessObserverManager {
    companion object {
        @get:JvmName("sharedInstance")
        val instance: BusinessObserverManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BusinessObserverManager()
        }
        fun getInstance() = instance
    }

    private val list = ArrayList<BusinessObserverListener>()
    fun add(observerListener: BusinessObserverListener) {
        list.add(observerListener)
    }

    /**
     * Removes only the first entry that is equal to the given listener. If the listener is not in
     * the list, nothing changes.
     */
    fun remove(observerListener: BusinessObserverListener) {
        list.remove(observerListener)
    }

    fun notifyBusinessChanged(business: Business?) {
        list.forEach {
            it.observerBusiness(business)
        }
    }

    fun notifyChannelChanged(business: Business?, channel: Channel?) {
        list.forEach {
            it.observerChannel(business, channel)
        }
    }

    fun notifyStoreChanged(business: Business?, store: Store?) {
        list.forEach {
            it.observerStore(business, store)
        }
    }
}
