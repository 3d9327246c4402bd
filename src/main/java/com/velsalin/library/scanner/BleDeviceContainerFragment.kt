/*
 * Shows a bottom sheet that hosts a nested navigation graph for BLE devices and reacts to an
 * activity-scoped view model. When a device is selected, the graph moves from the list to the
 * management screen. When the selection is cleared, it navigates up, but only if the management
 * screen is current. A true dismiss flag closes the sheet and is then reset. The back key is
 * debounced, and on the management screen it asks the view model to pop; anywhere else it closes
 * the sheet.
 */
package com.velsalin.library.scanner

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.clj.fastble.data.BleDevice
import com.drakeet.multitype.MultiTypeAdapter
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.scanner.databinding.FragmentScannerContainerBinding

class BleDeviceContainerFragment : BaseBottomSheetFragment<FragmentScannerContainerBinding>() {
    companion object {
        fun newInstance(): BleDeviceContainerFragment {
            return BleDeviceContainerFragment()
        }
    }

    var lastTime = 0L
    /**
     * Stays null until initView sets it, so any navigation requested before then is skipped by the
     * safe calls.
     */
    var navController: NavController? = null
    private val devices = mutableListOf<BleDevice>()
    var adapter = MultiTypeAdapter(devices)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    val viewModel by activityViewModels<BleDeviceContainerViewModel>()
    override fun initViewModel() {
        viewModel.selectDevice.launchCollect(viewLifecycleOwner) {
            if (it != null) {
                navController?.navigate(R.id.action_list_to_manage)
            } else {
                if (navController?.currentDestination?.id == R.id.navigation_deice_management) {
                    navController?.navigateUp()
                }
            }
        }
        viewModel.dismiss.observe(viewLifecycleOwner) {
            if (it) {
                dismissAllowingStateLoss()
                // Reset to false so the same true value does not close the sheet again when it is
                // observed later.
                viewModel.dismiss.value = false
            }
        }
    }

    override fun initView() {
        navController = (childFragmentManager.findFragmentById(R.id.nav_host_fragment_ble) as NavHostFragment).navController
        // Back presses and outside touches no longer close the sheet on their own, so closing is
        // left to the key listener and the dismiss flag.
        isCancelable = false
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (System.currentTimeMillis() - lastTime < 500L) {
                return@setOnKeyListener false
            }
            lastTime = System.currentTimeMillis()
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d(TAG, "initView: KEYCODE_BACK")
                if (navController?.currentDestination?.id == R.id.navigation_deice_management) {
                    viewModel.popup()
                    Log.d(TAG, "initView: KEYCODE_BACK 1")
                } else {
                    dismissAllowingStateLoss()
                    Log.d(TAG, "initView: KEYCODE_BACK 2")
                }
            }
            // The event is never reported as consumed, and because the sheet is not cancelable,
            // the default handling does not close it.
            false
        }
    }
}
