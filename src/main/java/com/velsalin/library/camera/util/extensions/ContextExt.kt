package com.velsalin.library.camera.util.extensions

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.hardware.display.DisplayManagerCompat

/**
 * If app is in background, return true
 */
fun Context.isBackground(): Boolean {
    val packageName = packageName
    val activityManager = getSystemService(ActivityManager::class.java)
    // If this package's process is not in the running list, the result is false.
    val appProcess: ActivityManager.RunningAppProcessInfo? =
        activityManager.runningAppProcesses.firstOrNull { it.processName == packageName }

    return appProcess?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
}

fun Context.isNetworkAvailable(): Boolean {
    // A network that is still connecting counts as available. A missing service or no active
    // network gives false.
    return getSystemService(ConnectivityManager::class.java)?.let {
        it.activeNetworkInfo?.isConnectedOrConnecting ?: false
    } ?: false
}

/**
 * Returns the remaining battery capacity of the device, as a percentage of the total capacity.
 */
fun Context.getBatteryRemainingCapacity(): Int {
    // Returns 0 when BatteryManager is unavailable.
    val bm = getSystemService(BatteryManager::class.java) ?: return 0
    return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
}

/**
 * Get the height of the screen.
 *
 * @return The height of the screen in pixels.
 */
fun Context.getScreenHeight(): Int {
    return getAvailableWindowSize().height
}

/**
 * Get the width of the screen.
 *
 * @return The width of the screen in pixels.
 */
fun Context.getScreenWidth(): Int {
    return getAvailableWindowSize().width
}

private val Context.screenSize: DisplayMetrics
    get() {
        val displayMetrics = DisplayMetrics()
        getSystemService(WindowManager::class.java).defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

/**
 * Get the physical size of the screen.
 *
 * @return A [Size] object containing the width and height of the screen in pixels.
 */
fun Context.getPhysicalScreenSize(): Size {
    val displayManager = DisplayManagerCompat.getInstance(applicationContext)
    val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
    // Falls back to the system resources' metrics when there is no default display. getRealMetrics
    // reports the full panel, system bars included.
    val displayMetrics = if (display == null) {
        Resources.getSystem().displayMetrics
    } else {
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        metrics
    }
    return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
}

/**
 * Get the available window size.
 *
 * @return The available window size.
 */
fun Context.getAvailableWindowSize(): Size {
        val windowManager = getSystemService(WindowManager::class.java)
        // From API 30 the window bounds are used. Older devices use Display.getSize, which can
        // exclude system decorations, so results may differ by version.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window = windowManager.currentWindowMetrics
            val bounds = window.bounds

            Size(bounds.width(), bounds.height())
        } else {
            val point = Point()
            // With no default display the point stays 0, giving Size(0, 0).
            windowManager.defaultDisplay?.getSize(point)
            Size(point.x, point.y)
        }
}

/**
 * Show a toast, [Toast.LENGTH_SHORT] by default
 */
fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Show a toast, [Toast.LENGTH_SHORT] by default
 */
fun Context.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}
