/*
 * Adds a User-Agent header to outgoing OkHttp requests that lack one. The value starts with the
 * system http.agent string, followed by a bracketed, semicolon-separated list of tag/value fields:
 * app name, version, package, carrier, device model, locale, manufacturer, OS and OS version.
 * Values that do not change are computed lazily once per interceptor instance, while carrier,
 * locale and http.agent are read again each time the header is built.
 */
package com.zendevia.oto.common.network

import android.app.Application
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import java.net.URLEncoder
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import okhttp3.Interceptor
import okhttp3.Response

private const val USER_AGENT_NAME = "User-Agent"

internal class UserAgentInterceptor : Interceptor {
    /**
     * The Application is resolved on first use under a lock, so concurrent requests share one
     * instance. Every lazy field below that reads context depends on it.
     */
    private val context: Application by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(Application::class, null, emptyArgs())
    }

    private val appVersion by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    private val packageName by lazy {
        context.packageName
    }

    private val productName: String by lazy {
        when (packageName) {
            "com.velsalin.camera",
            "com.velsalin.endor" -> "Eadu"
            else -> "Eadu"
        }
    }

    private val model by lazy {
        Build.MODEL
    }

    private val manufacturer by lazy {
        Build.MANUFACTURER
    }

    private val os = "Android"

    private val androidVersion: String by lazy {
        Build.VERSION.RELEASE
    }

    /**
     * Falls back to an empty string when the http.agent property is unset, so the header then
     * begins directly with the bracket.
     */
    private val httpAgent: String
        get() = System.getProperty("http.agent") ?: ""

    private val deviceCarrier: String
        get() {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // URL encoding keeps the carrier name from breaking the field list: spaces become plus
            // signs, and semicolons or brackets are escaped.
            return URLEncoder.encode(telephony.networkOperatorName, "utf-8")
        }

    private val locale: String
        get() = Locale.getDefault().toLanguageTag()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val result = when {
            // An existing User-Agent header is left as it is, so userAgentValue is only built for
            // requests that have none.
            request.headers[USER_AGENT_NAME] == null -> {
                val newRequest = request.newBuilder()
                    .addHeader(USER_AGENT_NAME, userAgentValue)
                    .build()
                chain.proceed(newRequest)
            }
            else -> chain.proceed(request)
        }
        return result
    }

    private val userAgentValue: String
        get() {
            val sb = StringBuilder()
            sb.append(httpAgent)
            sb.append("[FWAN/")
                .append(productName)
                .append(";FWAV/")
                .append(appVersion)
                .append(";FWBI/")
                .append(packageName)
                .append(";FWCR/")
                .append(deviceCarrier)
                .append(";FWDV/")
                .append(model)
                .append(";FWLC/")
                .append(locale)
                .append(";FWMD/")
                .append(manufacturer)
                .append(";FWSN/")
                .append(os)
                .append(";FWSV/")
                .append(androidVersion)
                .append("]")
            return sb.toString()
        }
}
