/*
 * ARouter service contract that suspends to fetch a LiveStream by ID, or null.
 */
package com.velsalin.library.camera.framework.livestream

import com.alibaba.android.arouter.facade.template.IProvider

interface ILiveStreamConfigProvider : IProvider {
    suspend fun getLiveStreamConfig(id: String): LiveStream?
}
