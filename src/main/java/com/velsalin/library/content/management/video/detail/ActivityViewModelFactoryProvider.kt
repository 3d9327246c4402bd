/*
 * Lazily returns the host activity's default ViewModel factory, so ViewModels obtained through it
 * are built by the activity.
 */
package com.velsalin.library.content.management.video.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory = this.fragment.requireActivity().defaultViewModelProviderFactory
}
