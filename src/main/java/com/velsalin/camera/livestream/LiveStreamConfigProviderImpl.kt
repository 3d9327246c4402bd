/*
 * Loads a LiveStream by id through LiveStreamService's suspend call for callers found through the
 * ARouter route. init does nothing, so the service is fetched from ServiceManager on each request,
 * and any error from the call reaches the caller.
 */
package com.velsalin.camera.livestream

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import com.velsalin.camera.request.LiveStreamService
import com.velsalin.library.camera.framework.livestream.ILiveStreamConfigProvider
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.network.ServiceManager

@Route(path = "/livestream/config_provider")
class LiveStreamConfigProviderImpl: ILiveStreamConfigProvider {

    override fun init(context: Context) {
    }

    override suspend fun getLiveStreamConfig(id: String): LiveStream {
        val service = ServiceManager.getService(LiveStreamService::class.java)
        return service.suspendGetLiveStreamById(id)
    }

}
