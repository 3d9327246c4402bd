/*
 * Binds one scanned BLE device to a list row and reports taps through a single callback whose
 * second argument tells which view was tapped. The row's status text, icon and spinner come from
 * the shared BleScannerListFragment.deviceState map, looked up by the device's MAC each time the
 * row binds. The companion flag liveOn also decides whether a connected row offers the test
 * button.
 */
package com.velsalin.library.scanner.holder

import android.view.View
import com.clj.fastble.data.BleDevice
import com.velsalin.camera.baseui.livestream.bases.BindingViewDelegate
import com.velsalin.camera.baseui.livestream.imageloader.load
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.scanner.R
import com.velsalin.library.scanner.databinding.ItemScannerBinding
import com.velsalin.library.scanner.devicelist.BleScannerListFragment
import com.velsalin.library.scanner.model.ConnectionState

class DeviceHolder : BindingViewDelegate<BleDevice, ItemScannerBinding>() {

    // second argument: 0 = row, 1 = more button, 2 = test button
    var callback: ((BleDevice, Int) -> Unit)? = null

    companion object {
        const val TAG = "DeviceHolder"
        /**
         * Shared by every DeviceHolder; it is only read during binding, so a change shows only on
         * rows that bind again.
         */
        var liveOn = false
    }

    override fun onBindViewHolder(holder: ItemScannerBinding, item: BleDevice, position: Int) {
        // Listeners are set again on each bind, replacing those of a recycled view; callback is
        // read at click time, so while it is null taps do nothing.
        holder.root.clickSingle {
            callback?.invoke(item, 0)
        }
        holder.flMore.clickSingle {
            callback?.invoke(item, 1)
        }
        holder.tvTest.clickSingle {
            callback?.invoke(item, 2)
        }
        // Reset first because views are recycled; only CONNECT_SUCCESS with liveOn false makes it
        // visible again.
        holder.tvTest.visibility = View.GONE
        holder.tvName.text = item.name ?: "Unknown"
        // A MAC missing from the map gives null and lands in else, the same as NORMAL or
        // DISCONNECTED.
        when (BleScannerListFragment.deviceState[item.mac]) {
            ConnectionState.CONNECTING -> {
                holder.tvState.text = holder.root.context.getString(R.string.connecting)
                holder.imState.load(R.drawable.vector_bluetooth_normal, null, null, 2)
                holder.progressBar.visibility = View.VISIBLE
            }
            ConnectionState.CONNECT_FAILED -> {
                holder.tvState.text =
                    holder.root.context.getString(R.string.connection_failed_try_again)
                holder.imState.load(R.drawable.vector_bluetooth)
                holder.progressBar.visibility = View.GONE
            }
            ConnectionState.CONNECT_SUCCESS -> {
                holder.tvState.text = holder.root.context.getString(R.string.connected)
                holder.imState.load(R.drawable.vector_bluetooth_connected)
                holder.progressBar.visibility = View.GONE
                if (liveOn) {
                    holder.tvTest.visibility = View.GONE
                } else {
                    holder.tvTest.visibility = View.VISIBLE
                }
            }
            else -> {
                holder.tvState.text = holder.root.context.getString(R.string.tap_to_connect)
                holder.imState.load(R.drawable.vector_bluetooth)
                holder.progressBar.visibility = View.GONE
            }
        }
    }

}
