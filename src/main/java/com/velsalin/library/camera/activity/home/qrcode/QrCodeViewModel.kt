/*
 * Holds the QR code screen's state and passes work on to the repository, the navigator and the
 * tracking helper. liveStreamInfo is the repository's LiveData, taken once at construction. A
 * token lookup marks currentState as LOADING and then asks LiveRepo to fetch the stream. This
 * model sets only currentState, and sets it only to LOADING. Clicks go to whatever navigator is
 * attached.
 */
package com.velsalin.library.camera.activity.home.qrcode

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus
import com.velsalin.camera.baseui.livestream.bean.Resource
import com.velsalin.camera.request.LiveRepo
import com.velsalin.library.camera.R
import com.velsalin.library.camera.base.BaseViewModel
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.util.ProviderUtil
import org.json.JSONObject

class QrCodeViewModel(private val liveStreamRepo: LiveRepo) : BaseViewModel<QrCodeNavigator>() {

    /**
     * Read once at construction, and this model never reassigns it.
     */
    val liveStreamInfo: MutableLiveData<Resource<LiveStream>> = liveStreamRepo.getLiveStream()

    // Starts without a value; the status is only read, not set
    val currentState = MutableLiveData<QRcodeScreenStatus>().apply { QRcodeScreenStatus.NORMAL }

    /**
     * For scanning error info. Starts without a value; the resource id is only read, not set.
     */
    var qrCodeErrorInfo = MutableLiveData<String>().apply { R.string.qr_code_invalid_token }

    fun onViewClick(view: View) {
        // Does nothing while navigator is null, so a click that arrives before a navigator is
        // attached is dropped.
        navigator?.onViewClick(view)
    }

    fun getLiveStreamByToken(token: String) {
        // The state is set before the request starts, and nothing in this class moves it out of
        // LOADING.
        currentState.value = QRcodeScreenStatus.LOADING
        liveStreamRepo.getLiveStreamByToken(token)
    }

    fun trackQRCodeVisitorEvents(eventType: String, eventProperties: JSONObject? = null) {
        // eventProperties defaults to null, so a caller can log an event by giving only its type.
        ProviderUtil.trackVisitorEvents(
            eventType,
            eventProperties
        )
    }
}
