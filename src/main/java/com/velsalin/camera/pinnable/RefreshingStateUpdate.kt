/*
 * Reducer that sets isRefreshing to the given flag, so the same reducer can switch refreshing on
 * or off.
 */
package com.velsalin.camera.pinnable

private class RefreshingStateUpdate(private val showRefreshing: Boolean) :
    (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State =
        state.copy(isRefreshing = showRefreshing)
}
