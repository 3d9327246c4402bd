/*
 * Reducer that sets isRefreshing to false and leaves all other state untouched.
 */
package com.velsalin.camera.pinnable

private object RefreshPinnableContentStop : (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State = state.copy(isRefreshing = false)
}
