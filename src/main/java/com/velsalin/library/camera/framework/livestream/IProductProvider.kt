package com.velsalin.library.camera.framework.livestream

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Resolved through ARouter; fromLive defaults to false, so launches outside the live view may omit
 * it.
 */
interface IProductProvider : IProvider {
    /**
     * Launch the product view.
     *
     * @param liveStreamId The live stream ID.
     * @param videoId The video ID.
     * @param activity The activity.
     * @param fromLive The flag to indicate whether the product is launched from the live view.
     */
    fun launchProduct(liveStreamId: String, videoId: String, activity: Activity, fromLive: Boolean = false)
}
