/*
 * Gives the hosting activity's default ViewModel factory, so the config view model is built the
 * same way as activity-level ones.
 */
package com.velsalin.camera.broadcast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ConfigViewModelFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
