/*
 * State update that sets prioritizeProducts to false, the inverse of SetHighlightedUpdate.
 */
package com.velsalin.camera.pinnable

internal object SetNotHighlightedUpdate : (IPinnable.State) -> IPinnable.State
by { it.copy(prioritizeProducts = false) }
