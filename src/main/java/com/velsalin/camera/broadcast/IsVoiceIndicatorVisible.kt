/*
 * Shows the voice indicator while broadcasting, and always for BASIC clients whatever the state.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.ClientType

internal fun isVoiceIndicatorVisible(type: ClientType, state: BroadcastState) = state.isBroadcasting || type == ClientType.BASIC
