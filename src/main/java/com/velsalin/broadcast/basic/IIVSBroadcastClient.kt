/*
 * Extends the core client with callbacks, keyed by action name, that receive transmission
 * statistics, which may be null.
 */
package com.velsalin.broadcast.basic

import com.amazonaws.ivs.broadcast.TransmissionStats
import com.velsalin.broadcast.core.IBroadcastClient

interface IIVSBroadcastClient : IBroadcastClient {

    var rtcActions: MutableMap<String, (TransmissionStats?) -> Unit>

    fun registerRTCAction(action: String, call: (TransmissionStats?) -> Unit)

    fun unregisterRTCAction(action: String)
}
