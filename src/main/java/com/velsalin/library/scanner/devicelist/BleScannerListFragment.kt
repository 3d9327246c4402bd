/*
 * Shows the BLE devices held by a shared activity view model, and takes the user through the
 * permission and settings checks that must pass before a scan starts. When the view is created it
 * asks for location permission. It then checks GPS and offers the location settings screen if GPS
 * is off. Next it asks for the Android 12+ Bluetooth scan and connect permissions, or skips that
 * step on older versions, and initialises BleManager. If the adapter is enabled it shows loading
 * and starts the scan. Flows from the view model refill the list and copy connection state and the
 * live flag into static fields before redrawing every row.
 */
package com.velsalin.library.scanner.devicelist

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.drakeet.multitype.MultiTypeAdapter
import com.velsalin.camera.baseui.livestream.getHeight
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.library.camera.framework.chat.model.mainHandler
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.network.corutines.toast
import com.velsalin.library.scanner.BleDeviceContainerViewModel
import com.velsalin.library.scanner.R
import com.velsalin.library.scanner.databinding.FragmentBleScannerListFagmentBinding
import com.velsalin.library.scanner.holder.DeviceHolder
import com.velsalin.library.scanner.model.ConnectionState
import com.velsalin.library.scanner.testscanner.TestScannerFragment

class BleScannerListFragment : BaseFragment<FragmentBleScannerListFagmentBinding>() {

    /**
     * Matched in onActivityResult when the location settings screen started by requestOpenGPS
     * returns.
     */
    private val REQUEST_CODE_OPEN_GPS = 1
    private val REQUEST_CODE_PERMISSION_LOCATION = 2

    /**
     * The adapter's backing list; it is changed in place and then followed by
     * notifyDataSetChanged, so the adapter keeps the same list reference.
     */
    private val devices = mutableListOf<BleDevice>()
    var bleAdapter = MultiTypeAdapter(devices)

    val viewModel by activityViewModels<BleDeviceContainerViewModel>()

    companion object {
        // Static map shared by every instance; each deviceState emission replaces it as a whole
        // rather than merging into it, and it stays empty until the first emission.
        @JvmStatic
        var deviceState = hashMapOf<String, ConnectionState>()
        fun newInstance(): BleScannerListFragment {
            return BleScannerListFragment()
        }
    }

    override fun initViewModel() {
        // Each emission is treated as a full snapshot: the list is cleared and refilled so lost
        // devices drop out, and an empty snapshot switches the overlay to the empty message.
        viewModel.devices.launchCollect(viewLifecycleOwner) {
            devices.clear()
            devices.addAll(it)
            bleAdapter.notifyDataSetChanged()
            if (it.isEmpty()) {
                showEmpty()
            } else {
                deviceFound()
            }
        }

        viewModel.deviceState.launchCollect(viewLifecycleOwner) {
            // The map reference is taken as is, not copied.
            deviceState = it.hashMap
            Log.d("ScannerContainerViewMod", "launchCollect: ")
            bleAdapter.notifyDataSetChanged()
        }

        viewModel.isLiveOn.launchCollect(viewLifecycleOwner) {
            // Each emission redraws all rows rather than only the ones that changed.
            DeviceHolder.liveOn = it
            bleAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Registered as a property initialiser so it exists before the fragment starts; the scan only
     * begins when every requested permission is granted, and any denial leaves nothing started and
     * shows no message.
     */
    private val requestScanLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (it.values.all { granted -> granted }) {
            initBleManager()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered and launched on every onCreateView, so each view recreation asks again and
        // registers a new launcher.
        val requestLocationLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
                if (map.values.all { it }) {
                    // Posted to the main handler, so the GPS check and any dialog run after this
                    // result callback returns.
                    mainHandler.post {
                        if (!checkGPSIsOpen()) {
                            requestOpenGPS()
                        } else {
                            checkBluetoothPermission()
                        }
                    }
                } else {
                    // The flow stops here; nothing re-prompts until the view is created again.
                    toast("Permission denied")
                }
            }
        requestLocationLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Action 0 connects, 1 navigates, and any other value dismisses this list and opens the test
     * scanner sheet sized to the measured height.
     */
    private val onItemClick: (BleDevice, Int) -> Unit = { device, action ->
        if (action == 0) {
            viewModel.connect(device)
        } else if (action == 1) {
            viewModel.navigate(device)
        } else {
            val height = getHeight(requireActivity())
            Log.d(BaseFragment.TAG, "height: $height")
            viewModel.dismiss()
            viewModel.showTestScanner()
            TestScannerFragment.newInstance().apply {
                windowHeight = height
            }.show(requireActivity().supportFragmentManager, "test")
        }
    }

    override fun initView() {

        // The adapter was built with the same list, so this keeps items pointing at devices.
        bleAdapter.items = devices
        bleAdapter.register(BleDevice::class.java, DeviceHolder().apply {
            callback = onItemClick
        })

        binding.rvDevices.adapter = bleAdapter
        binding.rvDevices.layoutManager = LinearLayoutManager(requireContext())

        binding.tvCancel.clickSingle {
            viewModel.dismiss()
        }

        binding.tvGoToSettings.clickSingle {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showLoading() {
        // The spinner appears only while the list is empty; if devices are already present, the
        // overlay is hidden instead.
        if (devices.isEmpty()) {
            binding.flState.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.emptyMessage.visibility = View.GONE
        } else {
            binding.flState.visibility = View.GONE
        }
    }

    fun showEmpty() {
        binding.flState.visibility = View.VISIBLE
        binding.emptyMessage.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    fun deviceFound() {
        binding.flState.visibility = View.GONE
    }

    @SuppressLint("MissingPermission")
    private fun initBleManager() {
        // 初始化蓝牙模块
        BleManager.getInstance().init(requireActivity().application)
        // One reconnect attempt after 5000 ms, a 20000 ms connect timeout and a 5000 ms operation
        // timeout.
        BleManager.getInstance()
            .enableLog(true)
            .setReConnectCount(1, 5000)
            .setConnectOverTime(20000)
            .setOperateTimeout(5000)

        val manager =
            requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // With Bluetooth off, the user sees a toast and nothing is scanned; the check chain does
        // not resume by itself once Bluetooth is turned on.
        if (!manager.adapter.isEnabled) {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_open_blue),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        showLoading()
        viewModel.startScan()
    }

    // 如果没有开启GPS，会影响扫描
    internal fun requestOpenGPS() {
        // The dialog cannot be cancelled, so the user must pick an option; Cancel closes the whole
        // scanner through the view model.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.notifyTitle)
            .setMessage(R.string.gpsNotifyMsg)
            .setNegativeButton(
                R.string.cancel
            ) { dialog, which -> viewModel.dismiss() }
            .setPositiveButton(
                R.string.setting
            ) { dialog, which ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // The result comes back through onActivityResult with REQUEST_CODE_OPEN_GPS.
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS)
            }
            .setCancelable(false)
            .show()
    }

    // 检测GPS是否打开
    internal fun checkGPSIsOpen(): Boolean {
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                ?: return false
        // Only the GPS provider counts, so network-only location is reported as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If GPS is still off on return, the chain stops without showing the dialog again.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                checkBluetoothPermission()
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun checkBluetoothPermission() {
        // Below API 31 there are no runtime scan or connect permissions, so the earlier location
        // grant is enough to go straight to initialisation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestScanLauncher.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else {
            initBleManager()
        }
    }
}
