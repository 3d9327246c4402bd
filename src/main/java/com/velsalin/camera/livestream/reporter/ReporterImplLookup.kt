/*
 * Function object that returns the data-report provider from ProviderLoader.loadDataTracker on
 * each call. Nothing is cached here.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.report.model.IDataReportProvider

/** The default tracker provider as [IDataReportProvider]. */
internal object ReporterImplLookup : () -> IDataReportProvider {
    override fun invoke(): IDataReportProvider {
        return ProviderLoader.loadDataTracker()
    }
}
