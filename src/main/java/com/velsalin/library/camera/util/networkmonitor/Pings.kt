/*
 * Picks the host with the lowest average ping time by running the system ping command on each host
 * in turn and averaging the time= values in its output. A host whose ping fails, times out or
 * prints no times is skipped, and null is returned when no host qualifies.
 */
package com.velsalin.library.camera.util.networkmonitor

import android.os.Build
import com.velsalin.library.camera.util.logger.Logger
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import kotlin.text.Regex

fun selectFastServer(
    hosts: Iterable<String>,
    count: Int = 3,
    timeout: Long = 3000L,
    unit: TimeUnit = TimeUnit.MILLISECONDS,
): String? {
    var bestServer: String? = null
    var bestTime: Double? = null
    for (host in hosts) {
        val pingResult = executePing(host, count, timeout, unit)
        val time = averageTime(pingResult)
        Logger.getLogger("SpeedTest").v { "ping $host, average time=$time" }
        // Without this skip, a NaN from the first host would become bestTime, and every later
        // comparison against it would be false.
        if (time.isNaN()) continue
        // The strict comparison keeps the earlier host on ties.
        if (bestTime == null || time < bestTime) {
            bestTime = time
            bestServer = host
        }
    }
    return bestServer
}

private fun executePing(host: String, count: Int, timeout: Long, unit: TimeUnit): String? {
    return try {
        // Arguments passed separately so the host cannot add extra options to the command
        val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", count.toString(), host))
        // The timed waitFor, which returns a Boolean, exists only from API 26; older versions
        // block until exit and return the exit code, so the result is typed Any.
        val finished: Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            process.waitFor(timeout, unit)
        } else {
            process.waitFor()
        }
        // Output is read only when the wait returned true or exit code 0.
        if (finished == true || finished == 0) {
            process.inputStream?.let { InputStreamReader(it, Charsets.UTF_8).use(InputStreamReader::readText) }
        } else {
            process.destroy()
            null
        }
    } catch (e: Throwable) {
        null
    }
}

private val REG = Regex("time=[0-9]+(.)?[0-9]*")

private fun averageTime(pingResult: String?): Double {
    if (pingResult.isNullOrBlank()) return Double.NaN
    var total = 0.0
    var count = 0
    // For example, matches time=10 and time=20.5 average to 15.25.
    REG.findAll(pingResult).forEach { result ->
        total += result.value.split("=")[1].toDouble()
        count++
    }
    return if (count != 0) total / count else Double.NaN
}
