/*
 * Shows the pre-live checklist for connection and battery, driven by a PreLiveViewModel shared at
 * activity scope. Each observed Boolean picks an icon and a text, and tapping "got it" asks the
 * view model to hide the tip.
 */
package com.velsalin.camera.livestream

import androidx.fragment.app.activityViewModels

import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.views.doOnClick
import com.velsalin.camera.baseui.livestream.views.setDrawableStart
import com.velsalin.camera.livestream.databinding.FragmentLiveTipBinding

class LiveTipFragment : BaseFragment<FragmentLiveTipBinding>() {

    /**
     * Scoped to the activity, so this fragment shares one instance with the activity and its other
     * fragments.
     */
    private val viewModel: PreLiveViewModel by activityViewModels()

    override fun initViewModel() {
        // Observers are tied to the view lifecycle, so they stop before the binding is gone.
        viewModel.connectionAvailable.observe(viewLifecycleOwner, ::setConnectionTip)
        viewModel.batteryEnough.observe(viewLifecycleOwner, ::setBatteryTip)
    }

    override fun initView() {
        binding.gotIt.doOnClick { viewModel.hideLiveTip() }
    }

    private fun setConnectionTip(connectionAvailable: Boolean) {
        // True gives a check icon with the normal message; false gives an alert icon with the
        // unstable-connection warning.
        val (icon, message) = when (connectionAvailable) {
            true -> R.drawable.ic_circle_check_white to R.string.warning_internet
            false -> R.drawable.ic_alert to R.string.warning_internet_unstable
        }

        binding.tip.connectionTip.setDrawableStart(icon)
        binding.tip.connectionTip.setText(message)
    }

    private fun setBatteryTip(batteryEnough: Boolean) {
        // A low battery uses the triangle alert icon rather than the one used for connection.
        val (icon, message) = when (batteryEnough) {
            true -> R.drawable.ic_circle_check_white to R.string.warning_battery
            false -> R.drawable.ic_alert_triangle to R.string.warning_low_battery
        }

        binding.tip.batteryTip.setDrawableStart(icon)
        binding.tip.batteryTip.setText(message)
    }
}
