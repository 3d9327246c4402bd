/*
 * Returns the host activity's default ViewModel factory; requireActivity throws if the fragment is
 * not yet attached to an activity.
 */
package com.velsalin.library.content.management.activity.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

@Suppress("PropertyName")
internal class ActivityViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
