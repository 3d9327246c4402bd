/*
 * Links a StateCollector of IVideoChat.State to the fragment's views. The camera and mic flags
 * drive the activated state of the mute buttons, and the call client state drives the visibility
 * of the controller container. Each collectPartial call pairs one property reader with one
 * suspending callback.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.vc.internal.IVideoChat
import com.zendevia.oto.vc.internal.util.StateCollector
import com.zendevia.oto.vcc.VideoCallClient

import kotlin.reflect.KProperty1

/**
 * The casts are unchecked; each property's value type must match its callback's parameter type.
 */
@Suppress("UNCHECKED_CAST")
internal class StateCollectorSetup(
    private val fragment: DomPreviewFragment
) : (StateCollector<IVideoChat.State>) -> Unit by { collectState ->
    collectState
        .collectPartial(
            CameraEnabledProperty as KProperty1<IVideoChat.State, Boolean>,
            MuteCameraActivation(fragment.binding.muteCamera),
        )

    collectState
        .collectPartial(
            MicEnabledProperty as KProperty1<IVideoChat.State, Boolean>,
            MuteMicActivation(fragment.binding.muteMic),
        )

    collectState
        .collectPartial(
            ClientStateProperty as KProperty1<IVideoChat.State, VideoCallClient.State>,
            ControllerContainerVisibility(fragment),
        )
}
