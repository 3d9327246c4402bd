/*
 * Finds named Bluetooth LE devices, connects to them, and turns each string a connected device
 * sends into a product lookup over HTTP. Scan results collect in deviceDatas, keyed by MAC so a
 * device appears once, and connect records each device's progress in deviceState. A successful
 * lookup goes to the productFlow collector, unless the test scanner is open, in which case it
 * toggles the product in the image list of at most three entries. Failed lookups always go to the
 * collector. The other members are LiveData flags and lists exposed as flows.
 */
package com.velsalin.library.scanner

import android.bluetooth.BluetoothGatt
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.camera.util.extensions.launch
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.network.corutines.base.executeHttp
import com.velsalin.library.network.corutines.entity.ApiResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse
import com.velsalin.library.scanner.api.ScannerService
import com.velsalin.library.scanner.model.ConnectionState
import com.velsalin.library.scanner.model.ProductByBarcode
import com.velsalin.library.scanner.util.NotifyFinder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow

class BleDeviceContainerViewModel : ViewModel() {

    val deviceDatas = MutableLiveData<List<BleDevice>>(mutableListOf())
    val devices = deviceDatas.asFlow()


    private val _selectDevice = MutableLiveData<BleDevice?>()



    /**
     * Set only while productFlow is being collected, so responses that arrive with no collector
     * are dropped.
     */
    var callback : ((ApiResponse<ProductByBarcode>) -> Unit)? = null

    private var storeId : String? = null

    internal val TAG = "ScannerContainerViewMod"
    /**
     * Each collection installs a callback that forwards into the flow, and awaitClose clears it
     * once collection ends.
     */
    val productFlow = callbackFlow<ApiResponse<ProductByBarcode>> {
        callback = {
            trySend(it)
        }

        awaitClose {
            callback = null
        }
    }
    val selectDevice = _selectDevice.asFlow()


    /**
     * Maps a device MAC to its latest connection state. Because this is a data class over a
     * HashMap, two states holding equal maps compare equal.
     */
    data class BleState(val hashMap : HashMap<String, ConnectionState>)

    private val initialState = BleState(hashMapOf())
    val deviceState = MutableStateFlow(initialState)



    fun navigate(device: BleDevice) {
        _selectDevice.value = device
    }

    fun popup(){
        _selectDevice.value = null
    }

    fun dismiss() {
        dismiss.value = true
    }

    val dismiss = MutableLiveData(false)

    internal val _testScannerOpen = MutableLiveData<Boolean>(false)
    val testScannerOpen = _testScannerOpen.asFlow()

    fun showTestScanner() {
        _testScannerOpen.value = true
    }

    fun dismissTestScanner() {
        _testScannerOpen.value = false
    }


    val _images = MutableLiveData<List<Product>?>(mutableListOf())

    val images = _images.asFlow()

    private val _isLiveOn = MutableLiveData(false)

    val isLiveOn = _isLiveOn.asFlow()


    fun setLiveOn(live: Boolean) {
        _isLiveOn.value = live
    }

    fun setStoreId(sid : String) {
        storeId = sid
    }

    /**
     * Builds a new map and a new BleState instead of changing the current one in place, so the
     * StateFlow sees a different value. For example, {A: CONNECTING} updated with (A,
     * CONNECT_SUCCESS) emits {A: CONNECT_SUCCESS}. Repeating the same call produces an equal
     * state, and the StateFlow does not emit again.
     */
    fun updateState(key : String, value : ConnectionState) {
        val newf = HashMap(deviceState.value.hashMap).also {
            it[key] = value
        }

        val newl = deviceState.value.copy(hashMap = newf)

        deviceState.value = newl
    }

    fun connect(bleDevice: BleDevice) {


        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {

            override fun onStartConnect() {
                updateState(bleDevice.mac, ConnectionState.CONNECTING)
                Log.d(TAG, "onStartConnect: ")
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                updateState(bleDevice.mac, ConnectionState.CONNECT_FAILED)
                Log.d(TAG, "onConnectFail: ")

            }

            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                updateState(bleDevice.mac, ConnectionState.CONNECT_SUCCESS)
                Log.d(TAG, "onConnectSuccess: ")

                // Each string delivered here is URL-encoded and sent as the barcode in
                // getProductByBarcode.
                NotifyFinder.findNotifyService(bleDevice) {
                    Log.d(TAG, "onConnectSuccess: ${it}-1")
                    Log.d(TAG, it)

                    launch {
                        val response = executeHttp {
                            val provider = ARouter.getInstance().navigation(IAuthProvider::class.java)

                            // The store id comes from the auth provider first, then from the value
                            // given to setStoreId, and is an empty string if neither is set.
                            val storeId = provider.getCurrentStore()?.id

                            val businessId = provider.getCurrentBusiness()?.id

                            ServiceManager.getService(ScannerService::class.java).getProductByBarcode(businessId ?: "", storeId ?: this@BleDeviceContainerViewModel.storeId ?: "" , Uri.encode(it))
                        }

                        if(response is ApiSuccessResponse) {
                            Log.d(TAG, "ApiSuccessResponse: ${response.response.imageSrc}")

                            // While the test scanner is open, scans go to the image list instead of the callback
                            if(_testScannerOpen.value == true) {
                                // In test mode the barcode result is used only for its
                                // encodedProductId, which fetches the full product for the image
                                // list.
                                getParentProductImage(response.response.encodedProductId)
                            } else {
                                callback?.invoke(response)
                            }

                        } else {
                            // Non-success responses reach the callback whether or not the test
                            // scanner is open.
                            callback?.invoke(response)
                        }
                    }

                }

            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {

                Log.d(TAG, "onDisConnected: ")
                updateState(bleDevice.mac, ConnectionState.DISCONNECTED)
                if (!isActiveDisConnected) {
                    // Only disconnects the app did not start remove the device from the list.
                    // After forgetDevice the device stays listed, marked DISCONNECTED.
                    deviceDatas.value = deviceDatas.value?.filter { it.mac != bleDevice.mac }
                }
            }
        })
    }

    /**
     * Empties the device list before disconnecting all devices and destroying the BleManager
     * instance.
     */
    fun closeBle() {
        deviceDatas.value = mutableListOf()
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
    }

    // Toggles the product in the image list; no more than three are added
    fun getParentProductImage(id : String) {
        launch {
            val response = executeHttp {
                val provider = ARouter.getInstance().navigation(IAuthProvider::class.java)

                val businessId = provider.getCurrentBusiness()?.id

                provider.getCurrentStore()?.id

                ServiceManager.getService(ScannerService::class.java).getProduct(businessId ?: "", id)
            }

            if (response is ApiSuccessResponse) {

                // Matching uses Product equality. A product already in the list is removed, which
                // makes a second scan of the same item undo the first.
                if(_images.value?.contains(response.response) == true) {
                    // The non-null assertion holds here because contains returned true, so the
                    // list is not null.
                    _images.value = _images.value!! - response.response
                    return@launch
                }

                // A size above 2 means three products are already listed, so a fourth is ignored.
                // For example, size 3 returns here, while size 2 goes on to add.
                if((_images.value?.size ?: 0) > 2) return@launch

                _images.value = _images.value!! + response.response

            }
        }
    }

    fun forgetDevice(bleDevice: BleDevice) {
        BleManager.getInstance().disconnect(bleDevice)
    }

    private fun setScanRule() {
        val scanRuleConfig = BleScanRuleConfig.Builder().setScanTimeOut(500000).build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    fun startScan() {


        setScanRule()

        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {

            }

            override fun onLeScan(bleDevice: BleDevice) {
                super.onLeScan(bleDevice)

            }

            override fun onScanning(bleDevice: BleDevice) {
                Log.d("BleScannerListFragment", "onScanning: ${bleDevice.name}")
                // Devices that report no name are skipped, so they never enter the list.
                if(bleDevice.device.name.isNullOrEmpty()) return

                // Removes any entry with the same MAC and appends the new result, so a device seen
                // again moves to the end. Each scan result also posts a new list to observers.
                deviceDatas.value = deviceDatas.value?.filter { it.mac != bleDevice.mac }?.toMutableList()?.also {
                    it.add(bleDevice)
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {

            }
        })
    }

    /**
     * Removes by position. An index outside the list leaves its contents unchanged.
     */
    fun deleteImage(index : Int) {
        _images.value = _images.value?.filterIndexed { i, _ ->
            index != i
        }
    }

}
