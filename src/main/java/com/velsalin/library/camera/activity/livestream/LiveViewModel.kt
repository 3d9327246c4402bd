/*
 * Holds the screen state for a live stream: the selected business and channel come from Api's
 * shared flows. When the business changes, the first channel of that business is picked. A stream
 * is fetched by id on the IO dispatcher and then emitted to collectors; on failure a toast is
 * shown instead. Visitor events are sent through ProviderUtil.
 */
package com.velsalin.library.camera.activity.livestream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsalin.camera.request.LiveStreamService
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.R
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.third_party_utils.commons.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

class LiveViewModel : ViewModel() {
    private val liveStreamService by lazy { ServiceManager.getService(LiveStreamService::class.java) }

    val selectedBusiness: StateFlow<Business?> = Api.curBizFlow
    val selectedChannel: StateFlow<Channel?> = Api.curChannelFlow

    /**
     * Has no replay, so a stream emitted while nothing collects is dropped; collectors must
     * subscribe before loadLivestream runs.
     */
    private val mutableLiveStream = MutableSharedFlow<LiveStream>()
    val liveStream: SharedFlow<LiveStream> = mutableLiveStream.asSharedFlow()

    init {
        viewModelScope.launch {
            selectedBusiness.collect { business ->
                business ?: return@collect
                // Skips when the current channel already belongs to this business, so it is not
                // reset to the first one.
                if (business.id == selectedChannel.value?.businessId) return@collect
                // get first channel of the selected business
                runCatching { Api.updateCurrentChannel(Api.getFirstChannelAsync(business.id)) }
            }
        }
    }

    /**
     * Errors from fetching the first business are not caught here and reach the caller.
     */
    suspend fun loadBizIfEmpty() {
        if (selectedBusiness.value == null) {
            Api.updateCurrentBusiness(Api.getFirstBusinessAsync())
        }
    }

    fun loadLivestream(livestreamId: String) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                // A thrown network error becomes null and ends in the failure toast.
                runCatching { liveStreamService.getLiveStreamById(livestreamId).execute() }.getOrNull()
            }
            // A failed status and a success with an empty body both lead to the toast.
            if (response?.isSuccessful == true && response.body() != null) {
                mutableLiveStream.emit(response.body()!!)
            }
            else {
                ToastUtils.showShort(R.string.cm_go_live_failed)
            }
        }
    }

    fun trackLiveStreamVisitorEvents(eventType: String, state: Boolean? = false) {
        val property = JSONObject()
        // With no current user or id, the event is sent with an empty property object.
        ProviderUtil.getMe()?.encodedId?.let {
            property.put("_user_id", it)
            property.put("elapsed_time", -1)
        }
        if (eventType == "camera:scan_qrcode_live") {
        }
        ProviderUtil.trackVisitorEvents(eventType, property)
    }
}
