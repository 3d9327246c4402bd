/*
 * Ignores modelClass and always builds a LiveControllerViewModel, so it must only be asked for
 * that class; the unchecked cast hides a mismatch until use.
 */
package com.velsalin.camera.livecontroller

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsalin.camera.broadcast.BroadcastViewModel

/**
 * Builds the LiveControllerViewModel over the activity's BroadcastViewModel, as seen from [fragment].
 */
class LiveControllerViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lazy delegate is resolved on the next line, so the fragment must be attached when
        // create runs.
        val broadcastViewModel by fragment.activityViewModels<BroadcastViewModel>()
        @Suppress("UNCHECKED_CAST")
        return LiveControllerViewModel(broadcastViewModel) as T
    }
}
