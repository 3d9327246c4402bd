/*
 * State update that sets isRefreshing to true; SetAddingFalseUpdate clears that flag.
 */
package com.velsalin.camera.pinnable

internal object SetLoadingUpdate : (IPinnable.State) -> IPinnable.State by { it.copy(isRefreshing = true) }
