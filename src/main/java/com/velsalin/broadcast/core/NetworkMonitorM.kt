/*
 * Builds network snapshots from the active Network's capabilities and learns of changes through a
 * ConnectivityManager network callback. The callback is registered in performStart for Wi-Fi or
 * cellular networks and unregistered in performStop, and its events only schedule the base class's
 * debounced refresh.
 */
package com.velsalin.broadcast.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner

@RequiresApi(Build.VERSION_CODES.M)
class NetworkMonitorM(context: Context) : NetworkMonitor(context) {

    /**
     * Capability changes and network loss trigger a refresh. The callback leaves every other
     * event to the default behaviour.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            notifyNetworkChanged()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            notifyNetworkChanged()
        }
    }

    override fun performStart(owner: LifecycleOwner) {
        // Transport types in one request are alternatives, so both Wi-Fi and cellular networks
        // match.
        connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build(), callback
        )
    }

    override fun performStop() {
        connectivityManager.unregisterNetworkCallback(callback)
    }

    override fun getNetworkInfo(): Info {
        val network = connectivityManager.activeNetwork
        // A missing active network or missing capabilities both give NONE, unavailable, level -1.
        if (network == null) {
            return Info(Type.NONE, false, -1)
        }
        val networkCapabilities = connectivityManager.getNetworkCapabilities(
                network
        )
        if (networkCapabilities == null) {
            return Info(Type.NONE, false, -1)
        }
        // Wi-Fi is tested first, so a network reporting both transports counts as WIFI.
        val (type, level) = when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                Pair(Type.WIFI, getWifiQualityLevel(networkCapabilities))
            }

            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                Pair(Type.CELLULAR, getCellularQualityLevel())
            }

            else -> {
                Pair(Type.OTHER, -1)
            }
        }
        // Availability comes from the legacy active NetworkInfo rather than the capabilities, and
        // an unavailable network has its level forced to -1.
        val isAvailable = isNetworkAvailable()
        return Info(type, isAvailable, if (isAvailable) level else -1)
    }

    private fun getWifiQualityLevel(networkCapabilities: NetworkCapabilities): Int {
        // From Q the capabilities may carry the WifiInfo; otherwise the manager's connection info
        // is used, and null yields -1.
        val wifiInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (networkCapabilities.transportInfo as? WifiInfo) ?: wifiManager.connectionInfo
        } else {
            wifiManager.connectionInfo
        } ?: return -1
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            wifiManager.calculateSignalLevel(wifiInfo.rssi)
        } else {
            @Suppress("deprecation")
            return WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)
        }
    }
}
