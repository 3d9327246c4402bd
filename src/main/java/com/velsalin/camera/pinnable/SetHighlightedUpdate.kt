/*
 * State update that sets prioritizeProducts to true and copies every other field unchanged.
 */
package com.velsalin.camera.pinnable

internal object SetHighlightedUpdate : (IPinnable.State) -> IPinnable.State
by { it.copy(prioritizeProducts = true) }
