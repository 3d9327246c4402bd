/*
 * Reads device status for display: CPU temperature and overall CPU clock load from sysfs files,
 * memory load and battery level from system services, and the active network's transport. The
 * suspend functions run their file reads on the IO dispatcher. CPU load counts core directories,
 * parses each core's min, max and current frequency into a CpuFreq, drops invalid ones, sums the
 * rest and takes the sum's clock percentage. Failed reads mostly yield null, -1 or "none" instead
 * of exceptions.
 */
package com.velsalin.camera.device

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import java.io.File
import java.io.RandomAccessFile
import java.util.regex.Pattern
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val CPU_INFO_DIR = "/sys/devices/system/cpu/"
private const val NETWORK_NONE = "none"
private const val TEMPERATURE_PATH = "sys/class/thermal/thermal_zone0/temp"

suspend fun getCpuTemperature(): Double? {
    return withContext(Dispatchers.IO) {
        val temp = try {
            RandomAccessFile(TEMPERATURE_PATH, "r").use {
                it.readLine().toDouble()
            }
        } catch (e: Exception) {
            // A missing file, an empty file or non-numeric content ends up here as null.
            null
        }
        // values above 200 are reported in millidegrees
        temp?.let { if (abs(it) > 200) it / 1000 else it }
    }
}

suspend fun getCpuUsage(): Int {
    // With no valid cores, the sums stay zero, fail isValid, and the result is -1.
    return getAllCpuFreq().filter { it.isValid }.evalCpuUsage()
}

fun getMemoryUsage(context: Context): Int {
    val manager = context.getSystemService(ActivityManager::class.java) ?: return -1
    val info = ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
    val (total, free) = info.totalMem to info.availMem
    if (total <= 0 || free > total) return -1
    // For example, total 8000 and available 2000 give (6000 * 100) / 8000 = 75.
    return ((total - free) * 100 / total).toInt()
}

fun getBatteryUsage(context: Context): Int {
    val manager = context.getSystemService(BatteryManager::class.java) ?: return -1
    return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
}

//get the current network type
fun getCurrentNetworkType(context: Context): String {
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    val activeNetwork = connectivityManager.activeNetwork ?: return NETWORK_NONE
    val nc = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return NETWORK_NONE
    // Wi-Fi is tested first, so a network with several transports reports "wifi".
    return if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
         "wifi"
    else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        "ethernet"
    else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
         "cellular"
    else
        NETWORK_NONE
}

private suspend fun getAllCpuFreq(): List<CpuFreq> {
    // Cores are read as indices 0 until the count, so the cpuN directories are taken to be
    // numbered without gaps.
    return (0 until countCpuCore()).mapNotNull { parseCpuFreq(it) }
}

private fun List<CpuFreq>.evalCpuUsage(): Int {
    var min = 0L
    var max = 0L
    var current = 0L
    forEach { min += it.min; max += it.max; current += it.current }
    // Summing weights cores by their range: (300, 1800, 900) and (300, 2400, 1500) sum to (600,
    // 4200, 2400), giving 1800 * 100 / 3600 = 50.
    return CpuFreq(min, max, current).clockPercent
}

private suspend fun parseCpuFreq(coreNumber: Int): CpuFreq? {
    return withContext(Dispatchers.IO) {
        // A failure on any of the three files drops the whole core.
        kotlin.runCatching {
            CpuFreq(
                RandomAccessFile("${CPU_INFO_DIR}cpu$coreNumber/cpufreq/cpuinfo_min_freq", "r").use {
                    it.readLine().toLong()
                },
                RandomAccessFile("${CPU_INFO_DIR}cpu$coreNumber/cpufreq/cpuinfo_max_freq", "r").use {
                    it.readLine().toLong()
                },
                RandomAccessFile("${CPU_INFO_DIR}cpu$coreNumber/cpufreq/scaling_cur_freq", "r").use {
                    it.readLine().toLong()
                }
            )
        }.getOrNull()
    }
}

private suspend fun countCpuCore(): Int {
    return withContext(Dispatchers.IO) {
        try {
            // Only names like cpu0 match, not cpufreq or cpuidle.
            File(CPU_INFO_DIR).listFiles { it -> Pattern.matches("cpu\\d+", it.name) }?.size ?: 1
        } catch (e: Exception) {
            Runtime.getRuntime().availableProcessors()
        }
    }
}
