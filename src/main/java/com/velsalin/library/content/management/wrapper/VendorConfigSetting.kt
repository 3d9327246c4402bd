/*
 * Holds the vendor configuration in memory and answers feature checks from it, using defaults
 * while none is set.
 */
package com.velsalin.library.content.management.wrapper

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.content.management.wrapper.bean.VendorConfiguration

object VendorConfigSetting {
    private var configuration: VendorConfiguration? = null

    fun setConfiguration(value: VendorConfiguration?): Boolean {
        configuration = value

        // Every set, null included, sends a local refresh broadcast so listeners can re-read the
        // flags.
        LocalBroadcastManager.getInstance(CameraFrameInitializer.applicationContext)
            .sendBroadcast(Intent("com.velsalin.library.content.management.refresh_tfm"))

        return true
    }

    fun isEnableLivestreamByBAStore(): Boolean {
        // With no configuration, livestream counts as enabled.
        return configuration?.isEnableLivestream ?: true
    }

    fun isVideoApprovalRequired(): Boolean {
        // With no configuration, no approval is required.
        return configuration?.isVideoApprovalRequired ?: false
    }
}
