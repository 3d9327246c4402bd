/*
 * Property reference that reads clientState, a VideoCallClient.State, from an IVideoChat.State, so
 * a collector can react to call client changes.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.vc.internal.IVideoChat

import kotlin.jvm.internal.PropertyReference1Impl

internal object ClientStateProperty : PropertyReference1Impl(
    IVideoChat.State::class.java,
    "clientState",
    "getClientState()Lcom/zendevia/oto/vcc/VideoCallClient\$State;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IVideoChat.State).clientState
}
