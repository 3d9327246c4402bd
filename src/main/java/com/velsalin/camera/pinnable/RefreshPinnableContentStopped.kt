/*
 * Has the same effect as RefreshPinnableContentStop: it copies state with isRefreshing set to
 * false.
 */
package com.velsalin.camera.pinnable

private object RefreshPinnableContentStopped : (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State = state.copy(isRefreshing = false)
}
