/*
 * Returns the activity's ViewModelStore, so the broadcast view model is scoped to the activity,
 * not the fragment.
 */
package com.velsalin.camera.broadcast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class BroadcastViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
