/*
 * State reducer that only clears isRefreshing and leaves liveStreamId unchanged.
 */
package com.velsalin.camera.pinnable

internal object LiveStreamIdClearedUpdate : (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State = state.copy(isRefreshing = false)
}
