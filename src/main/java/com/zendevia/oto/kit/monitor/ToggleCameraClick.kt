/*
 * Sends a camera toggle action to a producer channel without suspending, and drops it if the
 * channel refuses.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.vc.internal.IVideoChat

import kotlinx.coroutines.channels.ProducerScope

internal object ToggleCameraClick : (ProducerScope<IVideoChat.Action>) -> Unit {
    override fun invoke(producerScope: ProducerScope<IVideoChat.Action>) {
        producerScope.trySend(IVideoChat.Action.ToggleCamera)
    }
}
