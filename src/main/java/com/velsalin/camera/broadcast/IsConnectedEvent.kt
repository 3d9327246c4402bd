/*
 * Tests whether a broadcast event is a Connected event.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent

internal val IsConnectedEvent: (BroadcastEvent) -> Boolean = { it is BroadcastEvent.Connected }
