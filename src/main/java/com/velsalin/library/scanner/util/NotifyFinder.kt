/*
 * Listens to a connected BLE device by subscribing to every characteristic that advertises notify,
 * and passes each received payload to callback as a string decoded with the platform's default
 * charset. While scanning, it also records the characteristics that advertise indicate. After 500
 * ms on the main thread, if no notify subscription has reported success, it subscribes to all of
 * the recorded indicate characteristics instead. The isConnect flag is shared between the success
 * callbacks and that delayed check. The callback can fire many times, from several
 * characteristics, with no sign of which one sent the data.
 */
package com.velsalin.library.scanner.util

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleIndicateCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.velsalin.library.camera.util.extensions.launchMain
import java.nio.charset.Charset
import kotlinx.coroutines.delay

object NotifyFinder {
    fun findNotifyService(bleDevice: BleDevice, callback: (String) -> Unit) {
        val gatt: BluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice)
        var isConnect = false
        // Keyed by characteristic UUID with the service UUID as the value, so a characteristic
        // UUID that appears in two services keeps only the last service seen.
        val indicateList = hashMapOf<String, String>()
        gatt.services.forEach {
            it.characteristics.forEach { c ->
                val properties = c.properties
                // Bitmask test on the property flags. A characteristic that supports both notify
                // and indicate is subscribed here and is also recorded below for the fallback.
                if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    // Exceptions thrown by the notify call are swallowed, so one failing
                    // characteristic does not stop the loop over the rest.
                    kotlin.runCatching {
                        BleManager.getInstance().notify(
                            bleDevice,
                            c.service.uuid.toString(),
                            c.uuid.toString(),
                            object : BleNotifyCallback() {
                                override fun onNotifySuccess() {
                                    println("findNotifyService:  onNotifySuccess")
                                    // Only a success sets the flag. Failures are just logged and
                                    // leave it false, which later triggers the indicate fallback.
                                    isConnect = true
                                }

                                override fun onNotifyFailure(exception: BleException) {
                                    println("findNotifyService:  onNotifyFailure")
                                }

                                override fun onCharacteristicChanged(data: ByteArray) {
                                    // Non-text bytes become replacement characters here, so the
                                    // callback receives text rather than the raw bytes.
                                    val res = data.toString(Charset.defaultCharset())
                                    println("findNotifyService:  onCharacteristicChanged:$res")
                                    callback.invoke(res)
                                }
                            })
                    }
                }
                if (properties and BluetoothGattCharacteristic.PROPERTY_INDICATE > 0) {
                    indicateList[c.uuid.toString()] = c.service.uuid.toString()
                }
            }
        }
        // Fall back to indicate characteristics if no notify subscription succeeded in time
        launchMain {
            // Successes have 500 ms to arrive. A notify success reported after this check is too
            // late to prevent the indicate subscriptions.
            delay(500)
            // Notify subscriptions made above are not undone, so a late notify success and the
            // indicate subscriptions can both deliver data.
            if (!isConnect) {
                indicateList.forEach {
                    kotlin.runCatching {
                        // The map value is the service UUID and the key is the characteristic
                        // UUID, matching the argument order that indicate expects.
                        BleManager.getInstance().indicate(bleDevice,
                            it.value,
                            it.key,
                            object : BleIndicateCallback() {
                                override fun onIndicateSuccess() {
                                    println("findNotifyService:  onIndicateSuccess")
                                    isConnect = true
                                }

                                override fun onIndicateFailure(exception: BleException?) {
                                    println("findNotifyService:  onIndicateFailure")
                                }

                                override fun onCharacteristicChanged(data: ByteArray) {
                                    val res = data.toString(Charset.defaultCharset())
                                    println("findNotifyService: Indicate onCharacteristicChanged:$res")
                                    // Indicate payloads go to the same callback as notify
                                    // payloads, so callers see both as the same kind of data.
                                    callback.invoke(res)
                                }
                            })
                    }
                }
            }
        }
    }
}
