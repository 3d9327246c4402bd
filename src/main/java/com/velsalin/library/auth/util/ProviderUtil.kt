/*
 * Sends visitor events to whatever IDataReportProvider ARouter resolves at call time. If ARouter
 * returns no provider, the event is dropped without any error.
 */
package com.velsalin.library.auth.util

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.report.model.IDataReportProvider
import org.json.JSONObject

object ProviderUtil {
    fun trackVisitorEvents(eventType: String, extraProperties: JSONObject? = null) {
        val reportProvider: IDataReportProvider? =
            ARouter.getInstance().navigation(IDataReportProvider::class.java)
        reportProvider?.trackVisitorEvents(eventType, extraProperties)
    }

}
