/*
 * Sends analytics events to Firebase Analytics, and is registered under a router path so callers
 * can look it up by route. init must run first with a non-null context; until then, both report
 * overloads quietly do nothing. One overload copies a string map into a Bundle. The other gives
 * the caller a Bundle-backed builder for typed parameters, then logs the filled Bundle as the
 * event.
 */
package com.velsalin.library.firebase.reporter

import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.analytics.FirebaseAnalytics
import com.velsalin.library.camera.framework.reporter.FirebaseReporterProvider
import com.velsalin.library.camera.util.logger.Logger

@Route(path = RouteConstant.FIREBASE_REPORTER)
class FirebaseReporterProviderImpl : FirebaseReporterProvider {

    private val logger = Logger.getLogger("FirebaseReporter")

    private var analytics: FirebaseAnalytics? = null

    override fun init(context: Context?) {
        // A null context leaves analytics null, which turns every later report call into a no-op.
        analytics = context?.let { FirebaseAnalytics.getInstance(it) }
        analytics?.setAnalyticsCollectionEnabled(true)
        logger.i { "init FirebaseReporterProviderImpl, FirebaseAnalytics=$analytics" }
    }

    override fun report(name: String, params: Map<String, String>) {
        logger.v { "name=$name, params=$params" }
        analytics?.run {
            val bundle = Bundle()
            // Every value is stored as a string, one entry per map key.
            params.keys.iterator().forEach {
                bundle.putString(it, params[it])
            }
            logEvent(name, bundle)
        }
    }

    override fun report(
        name: String,
        builder: (FirebaseReporterProvider.ParametersBuilder) -> Unit
    ) {
        analytics?.run {
            val bundle = Bundle()
            val parametersBuilder = FirebaseReporterParametersBuilder(bundle)
            // The lambda runs synchronously, so the bundle is fully filled before it is logged and
            // sent.
            builder.invoke(parametersBuilder)
            logger.v { "name=$name, bundle=$bundle" }
            logEvent(name, bundle)
        }
    }

    /**
     * Writes straight into the shared Bundle, so adding a key twice keeps only the last value.
     */
    private class FirebaseReporterParametersBuilder(private val delegate: Bundle) :
        FirebaseReporterProvider.ParametersBuilder {
        override fun add(key: String, value: String) {
            delegate.putString(key, value)
        }

        override fun add(key: String, value: Long) {
            delegate.putLong(key, value)
        }

        override fun add(key: String, value: Double) {
            delegate.putDouble(key, value)
        }
    }


}
