/*
 * Hands out the host activity's ViewModelStore, so ViewModels obtained through it are shared with
 * the activity and its other fragments.
 */
package com.velsalin.library.content.management.activity.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

@Suppress("PropertyName")
internal class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
