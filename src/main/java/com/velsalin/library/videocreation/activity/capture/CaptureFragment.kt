/*
 * Runs the video capture screen: it shows a permission panel until camera and microphone access
 * are granted, then opens a camera preview through a fragment-scoped CameraModel and records while
 * the capture button is held in continuous mode. Recording results arrive as VideoRecordEvent
 * values on CameraModel's flow, collected in the view's lifecycle scope. A finished recording is
 * stored as both a Uri and a File, and the next button checks them against the request's size and
 * duration limits before returning them to the activity as a result. The request, the permission
 * panel flag and the recording flag live in the activity-scoped CaptureViewModel, which calls back
 * here through CaptureNavigator. The camera is prepared in onViewCreated, opened only after
 * permissions are confirmed, and closed in onDestroyView.
 */
package com.velsalin.library.videocreation.activity.capture

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.views.CaptureButton
import com.velsalin.library.camera.base.VMBaseFragment
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverListener
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverManager
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.camerax.LensFacing
import com.velsalin.library.camerax.queryMediaPath
import com.velsalin.library.third_party_utils.commons.ToastUtils
import com.velsalin.library.videocreation.BR
import com.velsalin.library.videocreation.R
import com.velsalin.library.videocreation.databinding.FragmentCaptureBinding
import java.io.File
import kotlinx.coroutines.launch

const val REQUEST_CODE_CAMERA_PERMISSIONS = 10

/**
 * Camera and microphone gate the preview, and requiredPermissionsGranted checks exactly these two,
 * so storage access never blocks the preview.
 */
internal val REQUIRED_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO)


const val REQUEST_CODE_EXTERNALSTORAGE_PERMISSIONS = 11

/**
 * Requested together only when recording starts below API 30, where recording also asks for
 * external storage access.
 */
internal val REQUIRED_RECORDER = arrayOf(Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.WRITE_EXTERNAL_STORAGE)

const val REQUEST_CODE_AUDIO_PERMISSIONS = 12

private const val BUNDLE_ARG_CAMERA_FACING_FRONT = "camera_facing_front"

open class CaptureFragment : VMBaseFragment<FragmentCaptureBinding, CaptureViewModel>(),
    CaptureNavigator, BusinessObserverListener {

    companion object {
        const val CAPTURE_VIDEO_CREATED_FILE_PATH = "CAPTURE_VIDEO_CREATED_FILE_PATH"
        const val CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI = "CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI"
    }

    override val bindingVariable: Int
        get() = BR.captureViewModel

    override val layoutId: Int
        get() = R.layout.fragment_capture

    /**
     * Shared with the hosting activity, so a request passed in through forceRequest there is the
     * one read here through viewModel.request.
     */
    override val viewModel: CaptureViewModel by activityViewModels()

    /**
     * Set from the finalized recording's media path and cleared by dropRecord; its length and
     * duration are checked before the result is returned.
     */
    var fileCreated : File ? = null

    protected var createdVideoPath : Uri ? = null

    /**
     * Scoped to this fragment rather than its view, so the selected lens survives view recreation
     * while the camera itself is prepared again for each view.
     */
    private val cameraModel: CameraModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so callbacks from the view model, such as clicks and deletes, reach this
        // fragment.
        viewModel.navigator = this
    }


    /**
     * Update capture button progress config, set as video length, and repeat if needed.
     */
    private fun updateCaptureButtonConfig() {
        resetCaptureButtonProgressConfig()
        // Converts the request's progressDuration from seconds to the button's milliseconds, e.g.
        // 15 becomes 15000.
        val maxCaptureDuration = viewModel.request.progressDuration * 1000L
        // Number of extra progress cycles needed to cover maxDuration: with maxDuration 60 and
        // progressDuration 15, 60 / 15 - 1 = 3 repeats after the first cycle. Both values below
        // are computed the same way, so assigning them crosswise gives the same settings.
        val progressCycleRepeatCount = viewModel.request.maxDuration / viewModel.request.progressDuration - 1
        val progressCycleEndCapture = viewModel.request.maxDuration / viewModel.request.progressDuration - 1

        viewDataBinding?.captureButton?.run {
            progressDuration = maxCaptureDuration
            this.progressCycleRepeatCount = progressCycleEndCapture
            this.progressCycleEndCapture = progressCycleRepeatCount
        }
    }

    /**
     * Reset capture button progress config
     */
    private fun resetCaptureButtonProgressConfig() {
        viewDataBinding?.captureButton?.run {
            // Defaults restored before each new configuration: one 10-second cycle, no repeats and
            // -1 for the end-capture setting.
            progressDuration = 10000L
            progressCycleEndCapture = -1
            progressCycleRepeatCount = 0
        }
    }

    open fun clickRecordingNextLayout(){
        // Duration in milliseconds read from the recorded file's metadata; with no file it is 0,
        // which fails the minimum check whenever minDuration is above 0.
        val duration =  fileCreated?.path?.let{
            getDuration(requireActivity(), Uri.parse(it))
        }?:0L
        if (checkDurationAndSizeShouldEnd(duration)) return
        val resultIntent = Intent()
        val bundle = Bundle()
        bundle.putString(CAPTURE_VIDEO_CREATED_FILE_PATH, fileCreated?.path)
        bundle.putParcelable(CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI, createdVideoPath)
        resultIntent.putExtras(bundle)
        // The result carries the file path and the Uri under separate keys;
        // CaptureActivity.CaptureContracts2 reads only the Uri key.
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()
    }

    private fun setupConfig(savedInstanceState: Bundle?) {
        // Reads the boolean meta-data entry lock_portrait_orientation on the hosting activity;
        // when it is missing, the orientation is left alone.
        activity?.let { activity ->
            val configuredOrientation =
                activity.packageManager.getActivityInfo(
                    activity.componentName,
                    PackageManager.GET_META_DATA
                ).metaData?.getBoolean(
                    "lock_portrait_orientation"
                ) ?: false
            if (configuredOrientation) activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // force portrait
        }

        // Restores the lens saved in onSaveInstanceState; this runs before setupViewModel prepares
        // the camera, so openCamera later uses the restored facing.
        savedInstanceState?.let { bundle ->

            cameraModel.lensFacing =
                if (bundle.getBoolean("camera_facing_front")) LensFacing.FRONT else LensFacing.BACK

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupConfig(savedInstanceState)
        setupViewModel()

        // Registers for business changes; the listener is removed again in onDestroyView so the
        // manager holds no reference to a destroyed view.
        BusinessObserverManager.getInstance().add(this)

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the system settings screen picks up
        // permissions granted there and starts the preview without another tap.
        syncPermissionStatus()
        if (requiredPermissionsGranted()) {
            viewModel.showPermissionLayout.value=false
            onRequiredPermissionsGranted()
        }else{
            viewModel.showPermissionLayout.value=true
        }
    }

    fun permissionOptions() {
        viewModel.showPermissionLayout.value=true
        syncPermissionStatus()
    }

    private fun syncPermissionStatus() {
        // Each radio reflects the current grant state, and the click handlers in onViewClick
        // request the matching single permission.
        viewDataBinding?.cameraRadio?.isChecked = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        viewDataBinding?.externalStorageRadio?.isChecked = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        val micPermitted =
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        Log.d("syncPermissionStatus",": "+micPermitted)
        viewDataBinding?.microphoneRadio?.isChecked = micPermitted
    }

    private fun setupViewModel() {

        viewModel.leftTopImageUrl.value=R.drawable.ic_back_40
        viewModel.leftTopImageErrorRes.value=R.drawable.ic_people

        // Binds the preview surface; prepareCamera first closes any camera left from an earlier
        // view. The camera is opened only later, in openCamera, once permissions are granted.
        viewDataBinding?.previewView?.let {
            cameraModel.prepareCamera(
                viewLifecycleOwner,
                it.surfaceProvider
            )
        }

        // Collection stops with the view lifecycle, so events emitted while no view exists are not
        // delivered here.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraModel.videoRecordEvent.collect { event ->
                onReceivedVideoRecordEvent(event)
            }
        }
    }

    override fun onDestroyView() {
        BusinessObserverManager.getInstance().remove(this)
        // Pairs with prepareCamera in setupViewModel; closing also stops any running recording and
        // drops the capture controller.
        cameraModel.closeCamera()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that setupConfig reads back.
        outState.putBoolean(
            "camera_facing_front",
            cameraModel.isFront
        )
        super.onSaveInstanceState(outState)
    }


    /**
     * Handle required permissions has been granted.
     * - Start preview
     * - Setup capture button onClick listener
     * - Setup gesture detector
     * - Setup click listener
     */
    open fun onRequiredPermissionsGranted() {
        viewModel. showPermissionLayout.value=false
        // Posted so the preview opens after the main layout has been laid out.
        viewDataBinding?.mainLayout?.post {
            startPreviewForCurrentCameraFacing()
        }

        viewDataBinding?.captureButton?.setOnCaptureRequestListener(object : CaptureButton.OnCaptureRequestListener {
            override fun onStart(captureType: CaptureButton.CaptureType) {
                // Only continuous (held) captures record video; other capture types are ignored
                // here and in onEnd.
                if (captureType == CaptureButton.CaptureType.CONTINUOUS) {
                    // Update capture button progress
                    updateCaptureButtonConfig()
                    // Start record video
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Recording starts at once from API 30; below it, the else branch asks for
                        // camera, microphone and storage together, and recording begins only in
                        // the requestPermissions callback when every one is granted.
                        cameraModel.startRecordVideo()
                    } else {
                        // Request permission to start record video
                        requestPermissionAndRecordVideo()
                    }
                }
            }

            override fun onEnd(captureType: CaptureButton.CaptureType) {
                if (captureType == CaptureButton.CaptureType.CONTINUOUS) {
                    // Stop record video
                    cameraModel.stopRecordVideo()
                }
            }
        })
        setupGestureDetector()

        viewDataBinding?.flipCamera?.setOnClickListener { flipCamera() }
    }

    private fun requestPermissionAndRecordVideo() {
        requestPermissions.launch(REQUIRED_RECORDER)
    }

    internal fun onReceivedVideoRecordEvent(event: VideoRecordEvent?) {
        when (event) {
            is VideoRecordEvent.Start -> {
                // Marks that a recording exists for the bound views; onDeleteClick sets it back to
                // false.
                viewModel.hasRecordingVideo.value = true
            }
            is VideoRecordEvent.Finalize -> {
                viewLifecycleOwner.lifecycleScope.launch {

                    // Stop record video when error
                    if (event.hasError()) {
                        cameraModel.stopRecordVideo()
                    }

                    // hasError is true for every code except ERROR_NONE, so the size-limit and
                    // inactive-source cases below have also stopped the controller first.
                    when (event.error) {

                        // Record video success, possibly with an error that may lead to inaccurate video
                        VideoRecordEvent.Finalize.ERROR_NONE,
                        VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED,
                        VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE -> {
                            // These three codes still leave a usable file, so the output is kept:
                            // its Uri is stored and a File is made from its queried media path.
                            val outputUri = event.outputResults.outputUri
                            // An empty Uri means nothing was written, so the recording is
                            // discarded instead.
                            if (outputUri != Uri.EMPTY) {
                                setRecordedVideoPath(outputUri)
                                val file =
                                    context?.let {
                                        queryMediaPath(
                                            it,
                                            event.outputResults.outputUri
                                        )
                                    }?.run {
                                        File(this)
                                    }
                                // If the media path cannot be resolved, the recording is discarded
                                // even though the Uri was stored, because hideDeleteButton clears
                                // both through dropRecord.
                                file?.let(::takeVideo) ?: hideDeleteButton()
                            }else{
                                hideDeleteButton()
                            }
                        }
                        // No valid data was recorded
                        VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA ->
                            hideDeleteButton()

                        // Record video failed
                        VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED,
                        VideoRecordEvent.Finalize.ERROR_RECORDER_ERROR -> {
                            // Deletes the partial output when its path can be resolved;
                            // runCatching keeps a failed delete from breaking the handler.
                            context?.let { context -> queryMediaPath(context, event.outputResults.outputUri)?.let { runCatching { File(it).delete() } } }
                            context?.showToast("Video recording error, please retry")
                            // The log provider is nullable, and when it is absent nothing is
                            // logged.
                            ProviderLoader.loadFirebaseLogProvider()?.readException("Failed to record video, cause=${event.cause}, error=${event.error}")
                        }

                        // Insufficient storage space
                        VideoRecordEvent.Finalize.ERROR_INSUFFICIENT_STORAGE ->
                            context?.showToast("Not enough storage space")

                        // Unknown
                        else -> {
                            context?.showToast("Failed to record video(${event.error})")
                            ProviderLoader.loadFirebaseLogProvider()?.readException("Failed to record video, cause=${event.cause}, error=${event.error}")
                        }
                    }
                }
            }
        }
    }





    internal fun hideDeleteButton() {
        // Goes through the view model's delete handler, which resets hasRecordingVideo and calls
        // dropRecord to clear fileCreated and createdVideoPath.
        viewDataBinding?.deleteBtn?.let { viewModel.onDeleteClick(it) }
    }

    /**
     * Setup to detect double tap gesture to flip camera and touching with 2 fingers to zoom in/out
     */
    private fun setupGestureDetector() {
        // Without an attached context no detectors are built and the preview gets no touch
        // listener.
        val context = context ?: return
        val gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    flipCamera()
                    return true
                }
            }
        )
        val scaleGestureDetector = ScaleGestureDetector(
            context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    zoomBy(detector)
                    return true
                }
            }
        )
        // The touch is consumed when either detector handles it: a double tap flips the lens and
        // two-finger scaling zooms.
        viewDataBinding?.previewView?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event) || scaleGestureDetector.onTouchEvent(event)
        }
    }

    private fun flipCamera() {
        // CameraModel stops any recording before switching and takes the new lens from the camera,
        // which onSaveInstanceState then saves.
        cameraModel.switchCamera()
    }

    @Deprecated(message = "Not recommended to use File for storage access.", replaceWith = ReplaceWith("com.velsalin.library.videocreation.activity.capture.CaptureFragment.setRecordedVideoPath(android.net.Uri)"))
    open fun takeVideo(file: File){
        fileCreated = file
    }

    open fun setRecordedVideoPath(uri: Uri){
        createdVideoPath = uri
    }

    private fun startPreviewForCurrentCameraFacing() {
        // Posted once the permissions are granted: the view may be gone by then (Home's camera tab hands a link's
        // token on to the QR tab at once).
        (viewLifecycleOwnerLiveData.value ?: return).lifecycleScope.launch {
            // Opens the lens held in cameraModel.lensFacing with preview and video capture;
            // launching in the view's scope ties the call to that view.
            cameraModel.openCamera()
        }
    }

    open fun clickLeftTopImage(){
        activity?.onBackPressed()
    }

    fun zoomBy(detector: ScaleGestureDetector) {
        cameraModel.zoomBy(detector)
    }


    /**
     * Called through the view model after a delete or a discarded recording; the next-button check
     * then finds no file and a duration of 0.
     */
    override fun dropRecord() {
        fileCreated = null
        createdVideoPath = null
    }

    open fun clickUploadVideo(){

    }

    open fun clickLiveStreamLayout(){

    }

    open fun clickYourContent(){}

    fun checkDurationAndSizeShouldEnd(duration : Long): Boolean {
        val fileLength = (fileCreated?.length()?:0)
        // Recordings above this fixed byte limit are rejected with a toast before the duration is
        // checked.
        if (fileLength > 525336576){
            ToastUtils.getDefaultMaker().setDurationIsLong(true)
                .show(resources.getString(R.string.edit_info_video_too_large))
            return true
        }
        val (minDuration, maxDuration) = Pair(
            viewModel.request.minDuration,
            viewModel.request.maxDuration
        )
        // Integer division drops the milliseconds, so 59999 becomes 59. Against maxDuration 60, a
        // value of 60 passes (it is not above 60.5) while 61 fails; with minDuration 3, a 2500 ms
        // clip becomes 2 and is rejected.
        val durationSeconds = (duration/1000)
        return if (durationSeconds < minDuration || durationSeconds > maxDuration+0.5) {
            ToastUtils.getDefaultMaker().setDurationIsLong(true)
                .show(resources.getString(R.string.edit_info_video_too_short_or_too_long,minDuration,maxDuration))
            true
        }else false
    }

    override fun onViewClick(view: View) {
        when{
            // Views bound to CaptureViewModel.onViewClick arrive here through the navigator; the
            // open click methods let subclasses supply the behaviour.
            view ==  viewDataBinding?. uploadVideo -> {
                clickUploadVideo()
            }
            view == viewDataBinding?.liveStreamLayout ->{
                clickLiveStreamLayout()
            }
            view == viewDataBinding?. recordingNextLayout -> {
                clickRecordingNextLayout()
            }
            view == viewDataBinding?.layoutYourContent -> {
                clickYourContent()
            }
            view == viewDataBinding?.leftTopImage -> {
                clickLeftTopImage()
            }
            view==viewDataBinding?.cameraRadio->{
                requestSinglePermisssion.launch(Manifest.permission.CAMERA)
            }
            view==viewDataBinding?.externalStorageRadio->{
                requestSinglePermisssion.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            }
            view==viewDataBinding?.microphoneRadio->{
                requestSinglePermisssion.launch(Manifest.permission.RECORD_AUDIO)
            }
            view == viewDataBinding?.closePermissionLayout -> {
                // Shows a toast when required permissions are still missing, but the next line
                // hides the panel in either case.
                permissionResultsUIactions()
                viewModel. showPermissionLayout.value=false
            }
        }
    }

    // Hide the permission layout when all required permissions are granted, otherwise show it with a notice
    fun permissionResultsUIactions(){
        if (requiredPermissionsGranted()) {
            viewModel. showPermissionLayout.value=false
        }else{
            viewModel. showPermissionLayout.value=true
            Toast.makeText(requireContext(), R.string.permission_not_granted, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks only camera and microphone, and is true only when both are granted.
     */
    fun requiredPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            requireContext(),
            it
        ) == PackageManager.PERMISSION_GRANTED
    }


    private fun getDuration(context: Context, fileUri: Uri?): Long {
        if (fileUri == null) return 0
        // The duration comes back as milliseconds text; a missing value gives 0, and release runs
        // even if reading throws.
        MediaMetadataRetriever().run {
            try {
                setDataSource(context, fileUri)
                return extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            } finally {
                release()
            }
        }
    }

    override fun observerBusiness(business: Business?) {
        // A business change discards the current recording the same way a delete does.
        viewDataBinding?.deleteBtn?.let { viewModel.onDeleteClick(it) }
    }

    override fun observerStore(business: Business?, store: Store?) {

    }

    override fun observerChannel(business: Business?, channel: Channel?) {

    }

    open fun activateOnTap(): Boolean = false


    private val requestPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allPermissionsGranted = permissions.values.all { it }

        // Recording starts only when every requested permission came back granted; the radios are
        // synced first in both branches.
        if (allPermissionsGranted) {
            syncPermissionStatus()
            cameraModel.startRecordVideo()
        } else {
            // Handle the case where the required permissions are not granted
            // Open app settings to allow the user to manually grant permissions
            syncPermissionStatus()
            // Any denial sends the user to this app's settings page, and onResume checks the
            // grants again on return.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data=Uri.parse("package:${activity?.packageName}")
            }
            startActivity(intent)
        }
    }

    private val requestSinglePermisssion =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->

            if (isGranted) {
                // Permission is granted
                syncPermissionStatus()
                // A single grant sets up the preview and capture button again only once both
                // camera and microphone are granted.
                if (requiredPermissionsGranted()) {
                    onRequiredPermissionsGranted()
                    viewModel. showPermissionLayout.value=false
                }
            } else {
                // Permission is denied
                syncPermissionStatus()
                viewModel. showPermissionLayout.value=true
                Toast.makeText(requireContext(), R.string.permission_not_granted, Toast.LENGTH_SHORT).show()
                // Open app settings if permissions are denied
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:${activity?.packageName}")
                }
                startActivity(intent)
            }
        }
}
