/*
 * Shorthands that attach an RvLoadListener to a RecyclerView's scroll listeners or detach it
 * again.
 */
@file:JvmName("RvLoadListenerKt")

package com.zendevia.oto.tc.internal

import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.addRvLoadListener(listener: RvLoadListener) {
    addOnScrollListener(listener)
}

internal fun RecyclerView.removeRvLoadListener(listener: RvLoadListener) {
    removeOnScrollListener(listener)
}
