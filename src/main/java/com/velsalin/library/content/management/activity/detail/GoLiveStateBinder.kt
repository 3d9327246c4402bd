/*
 * Wraps bindGoLiveStateToView as a suspend function value, so a GoLiveState flow can be collected
 * directly into the fragment's views.
 */
package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.activity.detail.vm.GoLiveState

class GoLiveStateBinder(private val fragment: LiveStreamDetailFragment) :
    suspend (GoLiveState) -> Unit {
    override suspend fun invoke(state: GoLiveState) {
        fragment.bindGoLiveStateToView(state)
    }
}
