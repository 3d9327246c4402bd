/*
 * Lazily returns the host activity's ViewModelStore, letting fragments share ViewModels kept
 * there.
 */
package com.velsalin.library.content.management.video.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    public override fun invoke(): ViewModelStore = this.fragment.requireActivity().viewModelStore
}
