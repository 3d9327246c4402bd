/*
 * Resolves service implementations by interface class through ARouter's navigation lookup, so
 * ARouter must already be initialized; a generic loader plus typed shortcuts for the data-report
 * and Firebase log providers.
 */
package com.velsalin.library.camera.framework

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.firebase.FirebaseLogProvider
import com.velsalin.library.camera.framework.report.model.IDataReportProvider

/**
 * Router provider loader
 */
object ProviderLoader {

    fun <T> load(service: Class<out T>): T {
        return ARouter.getInstance().navigation(service)
    }

    fun loadDataTracker(): IDataReportProvider {
        return ARouter.getInstance().navigation(IDataReportProvider::class.java)
    }

    /**
     * Unlike loadDataTracker, the result is declared nullable, so callers must handle a missing
     * provider.
     */
    fun loadFirebaseLogProvider(): FirebaseLogProvider? {
        return ARouter.getInstance().navigation(FirebaseLogProvider::class.java)
    }
}
