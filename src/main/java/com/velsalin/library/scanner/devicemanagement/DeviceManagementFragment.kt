/*
 * Shows the device selected in a shared view model and lets the user connect to it or forget it.
 * Each selection updates the name and hides the connect row when that device's MAC maps to
 * CONNECT_SUCCESS. Connect and forget each read the selection once, call the view model, then go
 * back with popup.
 */
package com.velsalin.library.scanner.devicemanagement

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.scanner.BleDeviceContainerViewModel
import com.velsalin.library.scanner.databinding.FragmentDeviceManagementBinding
import com.velsalin.library.scanner.model.ConnectionState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class DeviceManagementFragment : BaseFragment<FragmentDeviceManagementBinding>() {

    /**
     * Scoped to the activity, so this fragment shares one instance with other fragments of that
     * activity.
     */
    val viewModel: BleDeviceContainerViewModel by activityViewModels()

    override fun initViewModel() {
        viewModel.selectDevice.onEach {
            binding.tvName.text = it?.name ?: "Unknown"
            // The connection map is read only when a selection arrives, so a state change alone
            // does not re-run this block.
            if (viewModel.deviceState.value.hashMap[it?.mac] == ConnectionState.CONNECT_SUCCESS){
                binding.tvConnectDevice.visibility = View.GONE
                binding.divider1.visibility = View.GONE
            }
            else {
                binding.tvConnectDevice.visibility = View.VISIBLE
                binding.divider1.visibility = View.VISIBLE
            }
        }.launchIn(lifecycleScope)
    }

    override fun initView() {
        binding.imBack.click {
            viewModel.popup()
        }
        binding.tvClose.clickSingle {
            viewModel.dismiss()
        }
        binding.tvConnectDevice.click {
            // take(1) handles the first emitted selection and then completes, so repeated taps
            // leave no collectors running; a null selection does nothing.
            viewModel.selectDevice.take(1).launchCollect(viewLifecycleOwner) {
                if (it != null) {
                    viewModel.connect(bleDevice = it)
                    viewModel.popup()
                }
            }
        }
        binding.tvForgetDevice.clickSingle {
            viewModel.selectDevice.take(1).launchCollect(viewLifecycleOwner) {
                if (it != null) {
                    viewModel.forgetDevice(bleDevice = it)
                    viewModel.popup()
                }
            }
        }
    }
    companion object {
        fun newInstance(): DeviceManagementFragment {
            return DeviceManagementFragment()
        }
    }
}
