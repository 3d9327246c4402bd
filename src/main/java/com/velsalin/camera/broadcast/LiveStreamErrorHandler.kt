/*
 * Handles a failure to get livestream info by showing a long toast with the localized config-error
 * message and logging the throwable's message; it emits nothing to the collector.
 */
package com.velsalin.camera.broadcast

import android.app.Application
import android.util.Log
import com.velsalin.camera.livestream.R
import com.velsalin.library.third_party_utils.commons.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamErrorHandler(
    private val context: Application,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any>,
        e: Throwable,
    ) {
        ToastUtils.showLong(context.resources.getString(R.string.livestream_error_config_info))
        Log.e(TAG, "Get livestream info error ${e.message}")
    }
}
