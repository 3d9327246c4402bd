/*
 * Reports the Do Not Disturb state from the global zen_mode setting as one of the DND_STATE
 * constants, and opens the system Do Not Disturb settings screen.
 */
package com.velsalin.library.camera.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import com.velsalin.library.camera.util.logger.Logger

private const val ACTION_ZEN_MODE_SETTINGS = "android.settings.ZEN_MODE_SETTINGS"
const val DND_STATE_OFF = 0
const val DND_STATE_PRIORITY_ONLY = 1
const val DND_STATE_TOTAL_SILENCE = 2
const val DND_STATE_ALARMS_ONLY = 3
const val DND_STATE_UNKNOWN = -1
/**
 * Any failure while reading the setting, including a missing key, yields DND_STATE_UNKNOWN.
 */
fun getDndState(context: Context): Int = try {
    Settings.Global.getInt(context.contentResolver, "zen_mode")
} catch (t: Throwable) {
    DND_STATE_UNKNOWN
}

/**
 * Unknown (-1) and off (0) both count as off, and any positive state counts as on.
 */
fun isDndOn(context: Context): Boolean = getDndState(context) > 0

fun jumpToDndSettings(context: Context) {
    try {
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            "android.settings.ZEN_MODE_PRIORITY_SETTINGS"
        else
            ACTION_ZEN_MODE_SETTINGS
        val intent = Intent(action)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK allows starting the screen from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (t: Throwable) {
        Logger.default.e(t)
    }
}
