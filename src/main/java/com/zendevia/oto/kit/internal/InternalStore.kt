/*
 * Maps connection state for one channel onto the one_to_one store, writing the channel id and the
 * connected flag together.
 */
package com.zendevia.oto.kit.internal

import com.zendevia.oto.common.di.annotation.Store
import com.zendevia.oto.common.store.Read
import com.zendevia.oto.common.store.Write

/**
 * These keys tie each write parameter to its matching read method.
 */
private const val CHANNEL_ID = "channel_id"
private const val IS_CONNECTED = "is_connected"

@Store(name = "one_to_one")
internal interface InternalStore {

    fun saveOnlineStatusState(@Write(CHANNEL_ID) channelId: String, @Write(IS_CONNECTED) isConnect: Boolean)

    /**
     * Before any save, false is returned.
     */
    @Read(IS_CONNECTED)
    fun getConnectStatus(defaultValue: Boolean = false): Boolean

    @Read(CHANNEL_ID)
    fun getChannelId(defaultValue: String = ""): String
}
