/*
 * Tests whether a broadcast event is a Disconnected event.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent

internal val IsDisconnectedEvent: (BroadcastEvent) -> Boolean = { it is BroadcastEvent.Disconnected }
