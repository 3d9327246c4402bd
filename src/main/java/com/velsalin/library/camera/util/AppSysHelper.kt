/*
 * Supplies app and device identifiers. The companion holds fixed strings, the OS version and a UTC
 * timestamp, and passes the constructor to SingletonHolder. Each instance loads the session and
 * guest ids from a private preferences file when it is built. A blank id is replaced by a random
 * UUID and saved, so later reads and later instances reuse it.
 */
package com.velsalin.library.camera.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class AppSysHelper(val context: Context) {
    companion object : SingletonHolder<AppSysHelper, Context>(::AppSysHelper) {
        const val productName = "firework.android.camera"
        const val eventAppContextType = "camera_app"
        const val os = "android"
        const val platform = "android"
        const val eventContext = "live_stream"

        val androidVersion: String
            get() = Build.VERSION.RELEASE

        val nowTimeISOLocal: String
            get() {
                @SuppressLint("SimpleDateFormat") val isoFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US)
                isoFormat.timeZone = TimeZone.getTimeZone("UTC")
                return isoFormat.format(Calendar.getInstance().time)
            }
    }

    private val pref by lazy { context.getSharedPreferences(context.getString(com.velsalin.library.util.R.string.app_name), Context.MODE_PRIVATE) }

    private var appVersion: String? = null
    /**
     * Reading this at construction forces the lazy pref; the empty default is blank, so
     * getSessionId then generates a new id.
     */
    private var sessionId: String? = pref.getString("session_id","")
    private var guestId: String? = pref.getString("guest_id","")


    val deviceId: String
        get() = try {
            // Falls back to an empty string if the lookup throws.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            ""
        }

    fun getSessionId(): String {
        if (sessionId.isNullOrBlank()) {
            val sessionId = UUID.randomUUID().toString()
            // apply() saves in the background, but the field is set in memory at once, so the !!
            // below sees a value.
            pref.edit().apply {
                putString("session_id",sessionId)
                apply()
                this@AppSysHelper.sessionId = sessionId
            }
        }
        return sessionId!!
    }

    fun getGuestId(): String {
        if (guestId.isNullOrBlank()) {
            val guestId = UUID.randomUUID().toString()
            pref.edit().apply {
                putString("guest_id",guestId)
                apply()
                this@AppSysHelper.guestId = guestId
            }
        }
        return guestId!!
    }

    fun getAppVersion(): String {
        // Cached once non-blank; versionName may be null, so the elvis below returns an empty
        // string.
        if (appVersion.isNullOrBlank()) appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return appVersion ?: ""
    }
}
