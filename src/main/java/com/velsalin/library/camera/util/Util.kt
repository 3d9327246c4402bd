/*
 * Stateless helpers grouped in a singleton object: a file existence check, seconds-to-text
 * formatting, scrolling a RecyclerView to its last item, reading the app's version name and code,
 * and running an action over an array. The methods share no state and need no call order.
 */
package com.velsalin.library.camera.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

object Util {

    private const val TAG = "Util"

    /**
     * Any exception thrown while building or checking the file is treated as the file not
     * existing.
     */
    fun fileIsExists(strFile: String): Boolean {
        return try {
            val file = File(strFile)
            if (!file.exists()) {
                false
            } else true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Zero parts are left out. For example, 3725 gives h=1, m=125/60=2 and s=5, so "1h 2m 5s",
     * while 3600 gives "1h". Zero or negative input gives an empty string.
     */
    fun secToDisplayTime(duration: Int): String {
        val sb = StringBuilder()
        val h = duration / 3600
        if (h > 0) {
            sb.append("${h}h")
        }
        val m = duration % 3600 / 60
        if (m > 0) {
            if (sb.isNotEmpty()) sb.append(" ")
            sb.append("${m}m")
        }
        val s = duration % 60
        if (s > 0) {
            if (sb.isNotEmpty()) sb.append(" ")
            sb.append("${s}s")
        }

        return sb.toString()
    }

    /**
     * Nothing happens when there is no adapter or it has no items. The layout manager must be a
     * LinearLayoutManager or the cast throws.
     */
    fun scrollToBottom(recyclerView: RecyclerView) {
        var lastIndex = (recyclerView.adapter?.itemCount ?: 0) - 1
        if (lastIndex >= 0) {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            manager.scrollToPositionWithOffset(lastIndex, 0)
            // The scroll is repeated on a later message-loop pass, but only if the last item's
            // view has been laid out by then.
            recyclerView.post {
                val target: View? = manager.findViewByPosition(lastIndex)
                if (target != null) {
                    manager.scrollToPositionWithOffset(lastIndex, 0)
                }
            }
        }
    }

    /**
     * Either value stays null if the package lookup fails. API 28 and above read the long version
     * code.
     */
    fun getVersion(context: Context): Pair<String?, Long?> {
        var versionName: String? = null
        var versionCode: Long? = null
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.longVersionCode
            } else {
                versionCode = packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return Pair(versionName, versionCode)
    }

    /**
     * Being inline lets the action use a non-local return.
     */
    inline fun <T> batchPerform(ts: Array<T>, action: (T) -> Unit) {
        for (element in ts) action(element)
    }
}
