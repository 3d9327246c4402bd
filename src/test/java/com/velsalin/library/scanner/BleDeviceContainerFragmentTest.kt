/*
 * Tests of the BLE device sheet, driven through Robolectric shadows. open sets the permission, GPS
 * and Bluetooth state and then shows the sheet under the tag "ble". listIn reaches the list
 * fragment through the sheet's nav host. withConnectedScanner signs in and sets up a shadow
 * scanner, connects it by clicking its row, and then hands the activity, the list and a row lookup
 * to the test body; its finally block tears down BleManager and the server. openTestView works
 * only after that connection, because it clicks the row's tvTest.
 */
package com.velsalin.library.scanner

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.network.corutines.entity.ApiErrorResponse
import com.velsalin.library.network.corutines.entity.ApiResponse
import com.velsalin.library.scanner.devicelist.BleScannerListFragment
import com.velsalin.library.scanner.devicemanagement.DeviceManagementFragment
import com.velsalin.library.scanner.model.ConnectionState
import com.velsalin.library.scanner.model.ProductByBarcode
import com.velsalin.library.scanner.testscanner.TestScannerFragment
import host.signInWeb
import host.Host
import host.offMain
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothDevice
import kotlinx.coroutines.launch
import java.util.UUID

@RunWith(NewProcessTestRunner::class)
class BleDeviceContainerFragmentTest {

    /** The app signed in at the stand-in, Bluetooth on, permissions granted, GPS as given; the sheet shown. */
    private fun open(app: android.app.Application, gps: Boolean): FragmentActivity {
        // These are granted on the application's shadow before the activity is built, so they are
        // in place from the sheet's first start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The gps argument sets only the GPS provider's enabled state, and
        // gpsOffPromptsToOpenTheLocationSettings passes false.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The tag "ble" is the key that listIn and the forget test use to find the sheet again.
        BleDeviceContainerFragment.newInstance().show(activity.supportFragmentManager, "ble")
        return activity
    }

    private fun listIn(activity: FragmentActivity): BleScannerListFragment {
        // show() commits its transaction asynchronously, so the cast on the next line is safe only
        // once the sheet's view exists.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ble")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("ble") as BleDeviceContainerFragment
        // The nav host is a child of the sheet, not of the activity, so it is looked up through
        // the sheet's childFragmentManager.
        val host = sheet.childFragmentManager.findFragmentById(R.id.nav_host_fragment_ble) as NavHostFragment
        // The cast expects the list to be the current destination and fails if another destination
        // is showing.
        return host.childFragmentManager.primaryNavigationFragment as BleScannerListFragment
    }

    /** Signed in at the stand-in with the seeded store current, a scanner in range, the sheet shown and the scanner connected. */
    private fun <T> withConnectedScanner(block: (FragmentActivity, BleScannerListFragment, () -> View?) -> T): T {
        val app = Host.start()
        val server = startStandIn()
        try {
            signInWeb()
            val auth = ARouter.getInstance().navigation(IAuthProvider::class.java)
            // The store is changed after the business, inside the same offMain call.
            offMain { auth.changeCurrentBusinessAsync("bHg71"); auth.changeCurrentStoreAsync("s601") }

            val scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
            shadowOf(scanner).setName("Barcode Scanner")
            // On every GATT connection the device exposes one primary service with a single
            // notify-only characteristic whose permissions are 0; both UUIDs are random.
            shadowOf(scanner).setGattConnectionInterceptor { gatt ->
                shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                    addCharacteristic(BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0))
                })
            }
            // Adding the device before the sheet opens is what lets the list reach exactly one
            // item.
            BleManager.getInstance().addDevice(scanner)
            val activity = open(app, gps = true)
            val list = listIn(activity)
            // The list must hold this one device only; any second device keeps the wait from
            // ending.
            waitFor { list.bleAdapter.itemCount == 1 }
            // The row is a lambda so each call looks up position 0 again and returns null while no
            // view holder is bound there.
            val row = { list.binding.rvDevices.findViewHolderForAdapterPosition(0)?.itemView }
            assertEquals("Barcode Scanner", row()!!.findViewById<TextView>(R.id.tvName).text)
            row()!!.performClick() // connects
            // Connecting is asynchronous; a shown tvTest on the row is the sign taken here that
            // the connection finished.
            waitFor { row()?.findViewById<View>(R.id.tvTest)?.isShown == true }
            // The block's result is returned from inside try, so the finally block still runs
            // after it.
            return block(activity, list, row)
        } finally {
            // BleManager is a singleton, so destroying it here keeps this device from carrying
            // into later tests.
            BleManager.getInstance().destroy()
            server.shutdown()
        }
    }

    private fun openTestView(activity: FragmentActivity, row: () -> View?): TestScannerFragment {
        row()!!.findViewById<View>(R.id.tvTest).performClick()
        // The test view is looked up in the activity's fragment manager under "test", not inside
        // the sheet.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("test") as? TestScannerFragment)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("test") as TestScannerFragment
    }

    @Test
    fun aScannerInRangeIsListedConnectsAndItsBarcodeShowsTheProductInTheTestView() = withConnectedScanner { activity, _, row ->
        val test = openTestView(activity, row)
        // The barcode goes through the same BleManager singleton that the connected scanner was
        // added to.
        BleManager.getInstance().scanBarcode("0012345678905")
        waitFor { test.productsAdapter.items.isNotEmpty() }
        // single() also fails the test if more than one product is listed.
        assertEquals("Canvas Tote", (test.productsAdapter.items.single() as Product).productName)
    }

    @Test
    fun anUnknownBarcodeReachesTheCallerAsAFailureAndASecondScanOfAProductTakesItOff() = withConnectedScanner { activity, _, row ->
        val viewModel = ViewModelProvider(activity)[BleDeviceContainerViewModel::class.java]
        val received = mutableListOf<ApiResponse<ProductByBarcode>>()
        // The collector starts before the test view opens, so no response emitted after that point
        // is missed.
        activity.lifecycleScope.launch { viewModel.productFlow.collect { received += it } }
        val test = openTestView(activity, row)

        BleManager.getInstance().scanBarcode("0099999999999")
        waitFor { received.isNotEmpty() }
        assertTrue(received.single() is ApiErrorResponse)
        // A failed lookup leaves the test view's list unchanged.
        assertTrue(test.productsAdapter.items.isEmpty())

        BleManager.getInstance().scanBarcode("0012345678905")
        waitFor { test.productsAdapter.items.size == 1 }
        // Scanning the same barcode again removes the product instead of adding a second copy.
        BleManager.getInstance().scanBarcode("0012345678905")
        waitFor { test.productsAdapter.items.isEmpty() }
        assertEquals(1, received.size) // found products go to the test view, not to the caller
    }

    @Test
    fun forgettingAConnectedScannerDisconnectsItAndKeepsItListed() = withConnectedScanner { activity, _, row ->
        row()!!.findViewById<View>(R.id.flMore).performClick()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ble") as BleDeviceContainerFragment
        val nav = sheet.childFragmentManager.findFragmentById(R.id.nav_host_fragment_ble) as NavHostFragment
        waitFor { nav.childFragmentManager.primaryNavigationFragment is DeviceManagementFragment }
        val manage = nav.childFragmentManager.primaryNavigationFragment as DeviceManagementFragment
        waitFor { manage.view != null }
        assertEquals("Barcode Scanner", manage.binding.tvName.text)

        manage.binding.tvForgetDevice.performClick()
        // deviceState's map is keyed by the scanner's address.
        waitFor { manage.viewModel.deviceState.value.hashMap["00:11:22:33:44:55"] == ConnectionState.DISCONNECTED }
        waitFor { nav.childFragmentManager.primaryNavigationFragment is BleScannerListFragment }
        // Forgetting disconnects the device, but deviceDatas still holds one entry.
        assertEquals(1, manage.viewModel.deviceDatas.value?.size)
        waitFor { row()?.findViewById<View>(R.id.tvTest)?.isShown == false }
    }

    @Test
    fun gpsOffPromptsToOpenTheLocationSettings() {
        // Without withConnectedScanner there is no sign-in and no server; only open runs, with GPS
        // off.
        val activity = open(Host.start(), gps = false)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The message is compared with the string resource, so the check does not depend on the
        // text itself.
        assertEquals(activity.getString(R.string.gpsNotifyMsg), shadowOf(dialog).message.toString())
    }
}
