/*
 * Holds the capture screen's request and view state as LiveData, and passes clicks and deletions
 * on to the CaptureNavigator set by the fragment.
 */
package com.velsalin.library.videocreation.activity.capture

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.velsalin.library.camera.base.BaseViewModel
import com.velsalin.library.videocreation.R
import com.velsalin.library.videocreation.model.MediaRequest

class CaptureViewModel: BaseViewModel<CaptureNavigator>(){


    private var _request: MediaRequest.Capture? = null
    /**
     * _request is never filled from the default, so without forceRequest every read calls
     * newCaptureRequest again.
     */
    val request: MediaRequest.Capture get() = _request ?: generateVideoCaptureRequest()

    fun forceRequest(request: MediaRequest.Capture){
        this._request = request
    }

    val showPermissionLayout = MutableLiveData(false)

    fun onViewClick(view: View){
        navigator?.onViewClick(view)
    }

    fun onDeleteClick(view: View){
        // Clears the recording flag and has the navigator forget its stored file and Uri; the
        // clicked view is not used.
        hasRecordingVideo.value = false
        navigator?.dropRecord()

    }

    /**
     * inner operator
     */
    private fun generateVideoCaptureRequest(): MediaRequest.Capture{
        return MediaRequest.newCaptureRequest()
    }


    /**
     * below are view use params
     */
    val hasRecordingVideo = MutableLiveData(false)
    val hasUploadButton = MutableLiveData(false)
    val hasLiveButton = MutableLiveData(false)
    val hasContentButton = MutableLiveData(false)

    val leftTopImageUrl = MutableLiveData<Any?>(null)
    val leftTopImageErrorRes = MutableLiveData(R.drawable.ic_people)
}
