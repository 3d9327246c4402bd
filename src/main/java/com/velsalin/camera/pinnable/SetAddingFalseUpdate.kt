/*
 * State update that clears isRefreshing, undoing what SetAddingTrueUpdate sets.
 */
package com.velsalin.camera.pinnable

internal object SetAddingFalseUpdate : (IPinnable.State) -> IPinnable.State
by { it.copy(isRefreshing = false) }
