/*
 * Holds the UI state for sharing or watching the live stream named by liveStreamId, mostly as
 * LiveData holders and one StateFlow. The details and insights holders are whatever the
 * repository's getDetail and getLiveStreamInsights return at construction, while the other holders
 * start empty or with fixed defaults. Visitor-event tracking reads the current details' videoId
 * and the status name, so what it reports depends on those holders having values at that moment.
 * Audience-preview visibility lives in a private MutableStateFlow that is exposed read-only and
 * changed only by the toggle and setter.
 */
package com.velsalin.camera.livestream

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.livestream.bean.Resource
import com.velsalin.camera.common.EventMatrixManager
import com.velsalin.camera.common.ProviderUtil
import com.velsalin.camera.request.LiveRepo
import com.velsalin.library.camera.framework.livestream.Insights
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.framework.livestream.Message
import com.velsalin.library.camera.framework.livestream.Product

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LiveStreamShareViewModel(
    liveRepo: LiveRepo,
    val liveStreamId: String
) : ViewModel() {

    private val repo: LiveRepo = liveRepo

    var liveOn: MediatorLiveData<Boolean> = MediatorLiveData()
    var liveStreamStatus: MediatorLiveData<LiveStreamStatus> = MediatorLiveData()
    val products: MutableLiveData<List<Product>> = MutableLiveData()
    /**
     * Property initializers run in declaration order, so this and liveStreamInsights must stay
     * below repo; moved above it, repo would still be null here.
     */
    val details: MutableLiveData<Resource<LiveStreamDetail>> = repo.getDetail()
    val viewersCount: MutableLiveData<String> = MutableLiveData()
    val pinMessage: MutableLiveData<Message> = MutableLiveData()
    val liveStreamInsights: MutableLiveData<Insights> = repo.getLiveStreamInsights()
    val startRtmp: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Read once at construction; if getMe returns null the holder starts as null, and later
     * account changes show up only if something sets this holder.
     */
    var username: MutableLiveData<String?> = MutableLiveData(ProviderUtil.getMe()?.username)

    @Throws(Exception::class)
    suspend fun getLivestreamDetail(): LiveStreamDetail {
        // The detail is returned to the caller and is not posted into details; any exception from
        // the repository passes straight to the suspending caller.
        return repo.getLiveStreamDetail(liveStreamId)
    }

    private val _showAudiencePreview = MutableStateFlow(false)
    val showAudiencePreview: StateFlow<Boolean> = _showAudiencePreview.asStateFlow()

    fun trackLiveStreamVisitorEvents(
        eventType: String,
        productId: String? = null,
        state: Boolean? = false
    ) {

        // The details and status values are read when the coroutine runs on the IO dispatcher, not
        // at call time. Missing values are sent as empty strings, and the job is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            EventMatrixManager.trackLiveStreamVisitorEvents(
                eventType, productId, state,
                details.value?.data?.videoId ?: "",
                liveStreamStatus.value?.name ?: "",
            )
        }
    }

    fun toggleAudiencePreviewVisible() {
        // Flips the current value, so false becomes true and a second call brings it back to
        // false.
        _showAudiencePreview.value = !_showAudiencePreview.value
    }

    fun setAudiencePreviewVisible(isVisible: Boolean) {
        _showAudiencePreview.value = isVisible
    }
}
