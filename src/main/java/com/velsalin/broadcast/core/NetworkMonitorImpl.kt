/*
 * Detects network changes from connectivity broadcasts and builds each snapshot from the legacy
 * active NetworkInfo. The receiver is registered in performStart and removed in performStop, and
 * each broadcast it gets only schedules the base class's debounced refresh, which then calls
 * getNetworkInfo.
 */
package com.velsalin.broadcast.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.LifecycleOwner

class NetworkMonitorImpl(context: Context) : NetworkMonitor(context) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            notifyNetworkChanged()
        }
    }

    override fun performStart(owner: LifecycleOwner) {
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction("android.net.conn.CAPTIVE_PORTAL")
        })
    }

    override fun performStop() {
        context.unregisterReceiver(receiver)
    }

    override fun getNetworkInfo(): Info {
        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network gives NONE; Wi-Fi and mobile get a measured level, any other legacy
        // type gets -1.
        val (type, level) = if (networkInfo == null) {
            Pair(Type.NONE, -1)
        } else {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    Pair(Type.WIFI, getWifiQualityLevel())
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    Pair(Type.CELLULAR, getCellularQualityLevel())
                }
                else -> {
                    Pair(Type.OTHER, -1)
                }
            }
        }
        // The level is kept only while connected or connecting, e.g. a disconnected Wi-Fi entry
        // yields Info(WIFI, false, -1).
        return Info(type, networkInfo?.isConnectedOrConnecting ?: false, if (networkInfo?.isConnectedOrConnecting == true) level else -1)
    }

    private fun getWifiQualityLevel(): Int {
        val connectionInfo = wifiManager.connectionInfo ?: return -1
        // From R the manager scales RSSI to its own level range; earlier versions map it onto five
        // levels, 0 to 4.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            wifiManager.calculateSignalLevel(connectionInfo.rssi)
        } else {
            @Suppress("deprecation")
            return WifiManager.calculateSignalLevel(connectionInfo.rssi, 5)
        }
    }

}
