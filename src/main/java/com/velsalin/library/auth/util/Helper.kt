/*
 * Holds helpers for the auth flow: decoding a JWT payload, building a User-Agent suffix from app
 * and device details, SHA-256 hex hashing, foreground checks, pulling a token from deep links,
 * checking connectivity, and showing toasts. The only mutable state is the app version that
 * getAppVersion caches. prepareUserAgentInfo takes its context from AuthInitializer.INSTANCE, so
 * that must be set up before it is called.
 */
package com.velsalin.library.auth.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.velsalin.library.auth.AuthInitializer
import com.velsalin.library.camera.framework.auth.model.JWTToken
import com.velsalin.library.third_party_utils.commons.ToastUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Locale

object Helper {
    private var appVersion: String = ""

    fun logs(tag: String, info: String) {
        return
    }

    /**
     * Returns null for a null token, for a token that does not have exactly three dot-separated
     * parts, or for any decode or parse failure. Only the middle payload segment is read; the
     * header and signature are ignored.
     */
    fun decodeJwtPayload(jwt: String?): JWTToken? {
        return try {
            if (jwt == null) return null
            val parts = jwt.split(".")
            if (parts.size != 3) return null

            // Decode the payload
            val payload = parts[1]
            // The segment is decoded as URL-safe base64 without padding, turned into a string with
            // the default charset, and mapped onto JWTToken by Gson.
            Gson().fromJson<JWTToken>(
                String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)),
                JWTToken::class.java
            )
        } catch (throwable: Throwable) {
            null
        }
    }

    private const val TAG = "Helper"

    /**
     * Appends a bracketed block to the system http.agent value, for example
     * "...[FWAN/Eadu;FWAV/1.2;FWBI/com.velsalin.camera;...;FWSN/Android;FWSV/13]". Only the
     * carrier name is URL-encoded. Throws if the package info cannot be read.
     */
    @Throws(PackageManager.NameNotFoundException::class, UnsupportedEncodingException::class)
    fun prepareUserAgentInfo(): String {
        val context: Context = AuthInitializer.INSTANCE.application
        val appVersion = getAppVersion(context)
        // If the property is unset, only the bracketed block is returned.
        val defaultUA = System.getProperty("http.agent") ?: ""
        val info = "[FWAN/" +
                productForUserAgent(context.packageName) +
                ";FWAV/" +
                appVersion +
                ";FWBI/" +
                context.packageName +
                ";FWCR/" +
                URLEncoder.encode(getDeviceCarrier(context), "utf-8") +
                ";FWDV/" +
                getModel() +
                ";FWLC/" +
                getLocale() +
                ";FWMD/" +
                getManufacture() +
                ";FWSN/" +
                getOS() +
                ";FWSV/" +
                getAndroidVersion() +
                "]"
        return "$defaultUA$info"
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is always 64 characters
     * long; the byte 0x0a becomes "0a".
     */
    fun sha256Hash(str: String): String {
        val hashedBytes =
            MessageDigest.getInstance("SHA-256").digest(str.toByteArray(charset("UTF-8")))
        val digestHexStr = StringBuilder()
        for (i in hashedBytes.indices) {
            val hex = String.format("%02x", hashedBytes[i])
            digestHexStr.append(hex)
        }
        return digestHexStr.toString()
    }


    /**
     * Compares only the top activity of the first entry of the running task list.
     */
    fun isForeground(context: Context?, className: String): Boolean {
        // A null context or an empty class name counts as not in the foreground.
        if (context == null || TextUtils.isEmpty(className)) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getRunningTasks may return null, which is why the list is nullable here.
        val list: List<ActivityManager.RunningTaskInfo>? = am.getRunningTasks(1)

        return !list.isNullOrEmpty() &&
                className == list[0].topActivity?.className
    }

    /**
     * The intent is filled in place and returned only when its data URI contains one of the four
     * listed prefixes. Otherwise the result is null.
     */
    fun getIntentData(intent: Intent): Intent? {
        if (intent.data != null) {
            var intentData = intent.data.toString()
            val splits = if (intentData.contains("https://fireworktv.com/") ||
                intentData.contains("firework://") ||
                intentData.contains("https://fw.tv/") ||
                intentData.contains("https://fw.camera/")
            ) intentData.split("://").dropLastWhile { it.isEmpty() }
                .toTypedArray() else arrayOf()
            intentData = if (splits.size > 1) splits[1] else ""
            if (intentData.isNotEmpty()) {
                var universalToken = ""
                if (intentData.contains("api/live_stream_tokens/")) {
                    // In that example the token is "abc", meaning everything after the path,
                    // including any query string.
                    universalToken = intentData.substringAfter("api/live_stream_tokens/")
                } else {
                    Log.e("Helper", "Unexpected intent data: $intentData")
                }
                // A recognised link that lacks the token path still gets this extra, set to an
                // empty string.
                intent.putExtra(Key.UNIVERSAL_LINK_TOKEN, universalToken)
                return intent
            }
        }

        return null
    }

    /**
     * A missing service or no active network counts as offline.
     */
    fun hasNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = manager?.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun showToast(context: Context, text: String?) {
        ToastUtils.getDefaultMaker().show(text)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getAppVersion(context: Context): String {
        // Reads versionName from PackageManager on the first call and reuses the stored value
        // afterwards.
        if (appVersion.isEmpty()) {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = packageInfo.versionName
        }
        return appVersion
    }

    /**
     * Every package, listed or not, maps to the same product token.
     */
    private fun productForUserAgent(pkgName: String): String {
        return when (pkgName) {
            "com.velsalin.camera" -> "Eadu"
            "com.velsalin.endor" -> "Eadu"
            else -> "Eadu"
        }
    }

    private fun getDeviceCarrier(context: Context): String {
        val telephonyManager: TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    private fun getLocale(): String {
        return Locale.getDefault().toLanguageTag()
    }

    private fun getModel(): String {
        return Build.MODEL
    }

    private fun getManufacture(): String {
        return Build.MANUFACTURER
    }

    private fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }

    private fun getOS(): String {
        return "Android"
    }
}
