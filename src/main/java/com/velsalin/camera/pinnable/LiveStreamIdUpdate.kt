/*
 * Reducer that stores the new live stream id and sets isRefreshing true in a single copy.
 */
package com.velsalin.camera.pinnable

private class LiveStreamIdUpdate(private val id: String) : (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State =
        state.copy(liveStreamId = id, isRefreshing = true)
}
