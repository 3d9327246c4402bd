package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.LiveStreamDetail

/**
 * Derives a new pinnable state from a live stream detail and the current state.
 */
fun interface PinnableStateProcessor {
    /**
     * Inputs are the fetched detail and the state it is applied to.
     */
    fun process(
        detail: LiveStreamDetail,
        state: IPinnable.State,
    ): IPinnable.State
}
