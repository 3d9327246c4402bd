/*
 * Forwards each event the broadcast client delivers into a shared flow, so that coroutine
 * collectors of that flow receive it.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.broadcast.core.IBroadcastClient
import kotlinx.coroutines.flow.MutableSharedFlow

internal class BroadcastEventListener(
private val flow: MutableSharedFlow<BroadcastEvent>,
) : IBroadcastClient.EventListener {
override fun onReceivedEvent(event: BroadcastEvent) {
// tryEmit does not suspend, so if the flow cannot buffer the event it is dropped and the false
// result is ignored.
flow.tryEmit(event)
}

// Listeners forwarding to the same flow are interchangeable.
override fun equals(other: Any?): Boolean {
return other is BroadcastEventListener && other.flow == flow
}

override fun hashCode(): Int {
return flow.hashCode()
}
}
