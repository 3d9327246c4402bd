/*
 * State update that sets isRefreshing to true, the same change SetLoadingUpdate makes.
 */
package com.velsalin.camera.pinnable

internal object SetAddingTrueUpdate : (IPinnable.State) -> IPinnable.State by { it.copy(isRefreshing = true) }
