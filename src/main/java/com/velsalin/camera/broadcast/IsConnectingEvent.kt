/*
 * Tests whether a broadcast event is a Connecting event.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent

internal val IsConnectingEvent: (BroadcastEvent) -> Boolean = { it is BroadcastEvent.Connecting }
