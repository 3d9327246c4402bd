package com.velsalin.library.videocreation.activity.capture

import android.app.Application
import android.view.ScaleGestureDetector
import androidx.camera.core.Preview
import androidx.camera.video.VideoRecordEvent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.velsalin.library.camerax.CameraCase
import com.velsalin.library.camerax.CameraProxy
import com.velsalin.library.camerax.LensFacing
import com.velsalin.library.camerax.VideoCaptureController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class CameraModel(context: Application): AndroidViewModel(context){


    /**
     * lensFacing represent for is using front camera or not
     */
    var lensFacing: LensFacing = LensFacing.FRONT

    /**
     * whether the front camera is used
     */
    val isFront: Boolean get() = lensFacing == LensFacing.FRONT

    /**
     * prepare Camera ASYNC
     */
    fun prepareCamera(owner: LifecycleOwner, provider: Preview.SurfaceProvider){
        // Any earlier proxy and recording are released first, so calling prepareCamera again never
        // leaves two proxies open.
        closeCamera()
        cameraProxy = CameraProxy(getApplication())
        cameraProxy?.prepare(owner, provider)
    }

    /**
     * open Camera ASYNC
     */
    suspend fun openCamera(){
        // Stops any recording and drops the cached controller, so the next startRecordVideo takes
        // it from the reopened camera.
        clearWorkingCase()
        cameraProxy?.openCamera(lensFacing, CameraCase.Preview, CameraCase.VideoCapture)
    }

    /**
     * switch between front and back camera
     */
    fun switchCamera(){
        clearWorkingCase()
        // lensFacing changes only when a proxy exists and returns a facing. Otherwise the old
        // value stays.
        cameraProxy?.switchCamera()?.let {
            lensFacing = it
        }
    }

    /**
     * zoom the camera by ScaleGestureDetector
     */
    fun zoomBy(detector: ScaleGestureDetector)  {
        cameraProxy?.zoomController?.zoomBy(detector)
    }

    /**
     * Has no replay and no buffer. Events sent while nobody collects are lost, and emit waits for
     * every current collector.
     */
    internal val _videoRecordeEvent = MutableSharedFlow<VideoRecordEvent>()

    /**
     * save a video in the background work ASYNC
     */
    fun startRecordVideo(durationMillis: Long = 0) {
        viewModelScope.launch{
            // The controller is cached once per camera session. clearWorkingCase resets it to
            // null.
            if(videoCaptureController == null) {
                videoCaptureController = cameraProxy?.getVideoCaptureController()
            }
            videoCaptureController?.let { vc ->
                vc.fileDurationLimitMillis = durationMillis
                videoCaptureController?.stop()
                // collect suspends this coroutine for the whole recording, passing every event on
                // to videoRecordEvent.
                vc.execute(getApplication()).collect {
                    _videoRecordeEvent.emit(it)
                }
            }
        }
    }

    /**
     * stop current record
     */
    fun stopRecordVideo(){
        videoCaptureController?.stop()
    }

    /**
     * some camera operator should be clean or end before call camera again
     */
    private fun clearWorkingCase(){
        stopRecordVideo()
        videoCaptureController = null
    }

    /**
     * CLOSE camera, must be CALL at the end, or call in onCleared() method
     */
    fun closeCamera(){
        // Recording is stopped before the proxy closes. Then the proxy is set to null, so later
        // calls do nothing until prepareCamera runs again.
        clearWorkingCase()
        cameraProxy?.close()
        cameraProxy = null
    }

    /**
     * expose to outside, api to capture camera's event
     */
    val videoRecordEvent = _videoRecordeEvent.asSharedFlow()



    private var cameraProxy: CameraProxy? = null

    private var videoCaptureController: VideoCaptureController? = null

    override fun onCleared() {
        // The camera is released before the ViewModel finishes clearing.
        closeCamera()
        super.onCleared()
    }
}
