/*
 * Scans QR codes for live-stream tokens, either from back-camera frames (CameraX preview plus
 * image analysis feeding an ML Kit barcode scanner) or from an image picked from the gallery.
 * Camera results go to the lazy `surge`, which hands each barcode to `handleBarcode`; gallery
 * results are checked inline in `parseQRImage`. A barcode whose URL contains the token path starts
 * `getLiveStreamByToken`, and the `liveStreamInfo` observer set up in `onCreate` then either marks
 * the screen INVALID or opens the live-stream activity. The shared flag `startingLiveStream`
 * blocks a second fetch while one is running, and makes `onResume` leave this screen once the user
 * returns from the stream. A token passed through `newInstance` is used once, in the first
 * `onResume`.
 */
package com.velsalin.library.camera.activity.home.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.velsalin.camera.baseui.livestream.bean.ApiStatus
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus
import com.velsalin.camera.request.LiveRepo
import com.velsalin.camera.request.LiveStreamService
import com.velsalin.library.camera.BR
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.home.QrCodeActivity
import com.velsalin.library.camera.base.VMBaseFragment
import com.velsalin.library.camera.databinding.FragmentQrcodeBinding
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.util.Surge
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.model.MediaRequest
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

class QrCodeFragment : VMBaseFragment<FragmentQrcodeBinding, QrCodeViewModel>(), QrCodeNavigator {

    override val bindingVariable: Int
        get() = BR.qrCodeViewModel
    override val layoutId: Int
        get() = R.layout.fragment_qrcode
    /**
     * Built when the fragment is constructed; the lazy view model below is created from it on
     * first access, which is in `onCreate`.
     */
    val liveStreamRepo: LiveRepo = LiveRepo(ServiceManager.getService(LiveStreamService::class.java))
    override val viewModel: QrCodeViewModel by lazy {
        QrCodeViewModel(liveStreamRepo)
    }

    /**
     * Holds only the token part of the scanned URL, not the whole URL, and is sent as
     * `decoded_string` in tracking events. Example: "x/api/live_stream_tokens/abc" gives "abc".
     */
    private var liveStreamURL: String? = null

    /**
     * Set to true when a token fetch starts or the stream is opened, and reset to false on an
     * invalid status or an API error. While it is true, further token barcodes are ignored and
     * `onResume` closes the screen.
     */
    private var startingLiveStream = false

    /**
     * A new scanner is created on every bind. The previous one is closed first, and the last one
     * is closed in `onDestroy`.
     */
    private lateinit var barcodeScanner: BarcodeScanner
    private var cameraExecutor: ExecutorService? = null
    /**
     * Set by `startCamera`. Stays null if the camera never started, and then `onPause` skips the
     * unbind.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * Copied from the arguments in `onCreate` and cleared once `onResume` has used it.
     */
    private var universalToken: String? = null
    /**
     * One `eventProperties` object is captured here and reused for every barcode this instance
     * handles, so each event overwrites its `decoded_string` key instead of starting empty.
     */
    private val surge by lazy {
        val eventProperties = JSONObject()
        Surge<Barcode> { barcode ->
            handleBarcode(barcode, eventProperties)
        }.apply {
            // Two barcodes count as equal when their raw text is equal, whatever their type or
            // position.
            comparator = { code1, code2 ->
                code1.rawValue == code2.rawValue
            }
        }
    }

    companion object {
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0

        /**
         * The token is stored only when non-null. The bundle is always attached, so `onResume` can
         * later clear the key through `arguments`.
         */
        fun newInstance(token: String? = null): QrCodeFragment {
            val qrCodeFragment = QrCodeFragment()

            val args = Bundle()

            token?.let {
                args.putString("universal_link_token", token)
            }

            qrCodeFragment.arguments = args

            return qrCodeFragment
        }
    }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is created. A null result (picker cancelled) does nothing. Exceptions
     * thrown synchronously by `parseQRImage`, such as a failing `InputImage.fromFilePath`, set
     * INVALID. This is skipped when the screen is already INVALID, so the event is not tracked
     * twice.
     */
    private val imagePicker = registerForActivityResult(GalleryContracts()){
        it?.let {
            runCatching {
                parseQRImage(it)
            }.onFailure {
                if (viewModel.currentState.value != QRcodeScreenStatus.INVALID){
                    val eventProperties= JSONObject()
                    eventProperties.put("decoded_string",getString(R.string.qr_code_invalid_load_photo_error))
                    viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
                    viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_load_photo_error)
                    viewModel.currentState.value = QRcodeScreenStatus.INVALID
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the preview rounded corners. The radius is the dimension resource multiplied by
        // the display density, and the view is clipped to its outline.
        viewDataBinding?.previewView?.apply preview@{
            this.outlineProvider.apply {
                val rect = Rect(0, 0, this@preview.width, this@preview.height)
                val outline = Outline().apply {
                    setRoundRect(rect, this@preview.resources.getDimension(com.velsalin.library.videocreation.R.dimen.dimen_20) * this@preview.resources.displayMetrics.density)
                }
                this.getOutline(this@preview, outline)
                this@preview.outlineProvider = this
            }
            this.clipToOutline = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigator and the NORMAL state are set before the observer is attached, so the first
        // emission sees a ready view model.
        viewModel.navigator = this
        viewModel.currentState.value = QRcodeScreenStatus.NORMAL
        // Observed with the fragment itself as lifecycle owner. SUCCESS with a finished status, or
        // ERROR, marks the screen INVALID and resets the flag. Any other SUCCESS opens the stream.
        // LOADING only switches the screen state.
        viewModel.liveStreamInfo.observe(this) {
            var eventProperties = JSONObject()
            when (it.status) {
                ApiStatus.SUCCESS -> {
                    val liveStream : LiveStream? = it.data
                    // Status names are matched ignoring case. A null stream or status matches none
                    // of the three and falls to the else branch, where null data opens nothing.
                    if (liveStream?.status.equals(LiveStreamStatus.COMPLETED.name, true) || liveStream?.status.equals(LiveStreamStatus.EXPIRED.name, true) || liveStream?.status.equals(LiveStreamStatus.REPLAY.name, true)) {
                        viewModel.currentState.value = QRcodeScreenStatus.INVALID
                        startingLiveStream = false
                        eventProperties.put("decoded_string", liveStreamURL)
                        viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
                    } else {
                        viewModel.currentState.value = QRcodeScreenStatus.NORMAL
                        liveStream?.let { liveStreamInfo->
                            startingLiveStream = true
                            eventProperties.put("_video_id", liveStreamInfo.videoId)
                            viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_success",eventProperties)
                            // The flag stays true after navigating, so when this fragment resumes,
                            // `onResume` backs out of the screen.
                            ARouter.getInstance().build("/livestream/livestreamactivity").withParcelable("livestream_info",liveStreamInfo).navigation()
                        }
                    }
                }
                ApiStatus.LOADING -> viewModel.currentState.value = QRcodeScreenStatus.LOADING
                ApiStatus.ERROR -> {
                    viewModel.qrCodeErrorInfo.value = it.message
                    viewModel.currentState.value = QRcodeScreenStatus.INVALID
                    startingLiveStream = false
                    eventProperties.put("decoded_string", liveStreamURL)
                    eventProperties.put("error_code", it.message)
                    viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
                }
            }
        }


        universalToken = arguments?.getString("universal_link_token")
    }

    override fun onResume() {
        super.onResume()

        // Coming back from the live stream: the screen goes back after 1000 ms, and the camera is
        // not restarted.
        if (startingLiveStream) {
            Handler().postDelayed({
                activity?.onBackPressed()
            }, 1000)
            return
        }

        // The universal-link token is fetched once. It is cleared from both the arguments and the
        // field so a later resume does not fetch it again. The flag blocks scanned tokens
        // meanwhile, and the camera still starts below.
        if (universalToken != null) {
            liveStreamURL = universalToken
            viewModel.getLiveStreamByToken(universalToken!!)
            arguments?.putString("universal_link_token", null)
            universalToken = null
            startingLiveStream = true
        }

        // Request code 11 is the one `onRequestPermissionsResult` checks. That callback only shows
        // a toast on denial and never starts the camera itself.
        if (requiredPermissionsGranted()) {
            startCamera()
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, 11)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unbinds the preview and analysis use cases. `get()` waits for the provider if the future
        // has not completed yet.
        cameraProviderFuture?.get()?.unbindAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last bind's executor and scanner go with the fragment.
        cameraExecutor?.shutdown()
        // `isInitialized` guards the case where no bind ever ran, for example when permission was
        // denied.
        if (this::barcodeScanner.isInitialized) barcodeScanner.close()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 11) {
            if (!requiredPermissionsGranted()) {
                Toast.makeText(requireContext(), R.string.permission_not_granted, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startCamera() {
        // Obtaining the provider is asynchronous. The listener runs on the main executor, so
        // binding happens on the main thread.
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture?.addListener(Runnable {
            try {
                // The listener runs after the future completes, so `get()` returns at once. A
                // failed initialization surfaces as `ExecutionException`.
                val cameraProvider = cameraProviderFuture!!.get()
                bindCameraPreview(cameraProvider)
            } catch (e: ExecutionException) {
                Toast.makeText(requireContext(), "Error starting camera " + e.message, Toast.LENGTH_SHORT)
                    .show()
            } catch (e: InterruptedException) {
                Toast.makeText(requireContext(), "Error starting camera " + e.message, Toast.LENGTH_SHORT)
                    .show()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun bindCameraPreview(cameraProvider: ProcessCameraProvider) {
        // If the preview has no display yet, the metrics stay 0×0. `aspectRatio` then computes 0/0
        // = NaN, both comparisons are false, and it picks 16:9.
        val metrics = DisplayMetrics().also {
            viewDataBinding?.previewView?.display?.getRealMetrics(it)
        }
        val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
        // Null when there is no display; then no target rotation is set and the builders keep
        // their defaults.
        val rotation = viewDataBinding?.previewView?.display?.rotation

        val preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .apply {
                rotation?.let { setTargetRotation(it) }
            }
            .build()

        preview.setSurfaceProvider(viewDataBinding?.previewView?.surfaceProvider)

        val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

        // Repeated resumes rebind, so the previous scanner and executor are released here before
        // new ones replace them.
        if (this::barcodeScanner.isInitialized) {
            barcodeScanner.close()
        }
        barcodeScanner = BarcodeScanning.getClient()
        cameraExecutor?.shutdown()
        // The local val pins this bind's executor for the analyzer, even if the field is replaced
        // later.
        val cameraExecutor = Executors.newSingleThreadExecutor()
        this.cameraExecutor = cameraExecutor
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .apply {
                rotation?.let { setTargetRotation(it) }
            }
            .build()
            .apply {
                // Each analysis frame is handed, on the executor thread, to `processImageProxy`
                // with the scanner created for this bind.
                setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { imageProxy ->
                    processImageProxy(barcodeScanner, imageProxy)
                })
            }

        // Binding is tried once more after clearing all existing bindings; a second failure is
        // thrown to the caller.
        runCatching {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview)
        }.onFailure {
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview)
        }
    }

    private fun requiredPermissionsGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS) {
            // Returns false at the first permission not granted; only when every permission passes
            // does it return true.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    override fun onViewClick(view: View) {
        // Views are matched by identity against the binding's views. Every branch that leaves
        // INVALID also resets the error text to the invalid-token message.
        when (view) {
            viewDataBinding?.qrCloseBtn -> {
                viewModel.currentState.value = QRcodeScreenStatus.NORMAL
                viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_token)
                // Hosted in its own activity: close it; otherwise leave the navigation destination
                activity?.let {
                    // Hosted in its own activity, the screen closes that activity; otherwise it
                    // pops the home navigation back stack.
                    if (it is QrCodeActivity){
                        it.finish()
                    }else{
                        it.findNavController(R.id.nav_host_fragment_activity_home)
                            .popBackStack()
                    }
                }

            }
            viewDataBinding?.normalQRCodeLayout?.readQrCode -> {
                // The picked image comes back through `imagePicker`.
                imagePicker.launch(MediaRequest.newGalleryRequest(2))
            }
            viewDataBinding?.invalidQRCodeLayout?.btnInvalid -> {
                viewModel.currentState.value = QRcodeScreenStatus.NORMAL
                viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_token)
            }
            viewDataBinding?.cannotReadQRCodeLayout?.btnCannotRead -> {
                viewModel.currentState.value = QRcodeScreenStatus.NORMAL
                viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_token)
            }
        }
    }
    /**
     *  [androidx.camera.core.ImageAnalysis] requires enum value of
     *  [androidx.camera.core.AspectRatio]. Currently it has values of 4:3 & 16:9.
     *
     *  Detecting the most suitable ratio for dimensions provided in @params by counting absolute
     *  of preview ratio to one of the provided values.
     *
     *  @param width - preview width
     *  @param height - preview height
     *  @return suitable aspect ratio
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // Example: 1080×2340 gives 2.1667, which is 0.833 from 4:3 but 0.389 from 16:9, so 16:9
        // wins. 1200×1600 gives 1.333, so 4:3. A tie goes to 4:3 because of `<=`.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun processImageProxy(barcodeScanner: BarcodeScanner, imageProxy: ImageProxy) {
        // The frame's rotation is passed on so the scanner reads the image upright. `image!!`
        // throws if the proxy holds no image.
        val inputImage = InputImage.fromMediaImage(imageProxy.image!!, imageProxy.imageInfo.rotationDegrees)

        // These listeners run on the main thread, so they can set LiveData values directly.
        // Closing the proxy on completion, whether success or failure, lets the analyzer deliver
        // the next frame.
        barcodeScanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                surge.emit(barcodes)
            }
            .addOnFailureListener {
                Log.e("QrCodeFragment", it.message ?: "")
                viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_token)
                viewModel.currentState.value = QRcodeScreenStatus.INVALID
            }.addOnCompleteListener {
                imageProxy.close()
            }
    }

    /**
     * Only a URL barcode containing the token path starts a fetch, and only while no other fetch
     * is running. Any other barcode marks the screen INVALID, once, until the user dismisses it.
     * Example: "x/api/live_stream_tokens/abc123" fetches "abc123".
     */
    private fun handleBarcode(barcode: Barcode, eventProperties: JSONObject) {
        if (barcode.valueType == Barcode.TYPE_URL) {
            // `rawValue!!` throws for a URL barcode without raw text.
            if (barcode.rawValue!!.contains("/api/live_stream_tokens/")) {
                if (startingLiveStream == false) {
                    startingLiveStream = true
                    liveStreamURL = barcode.rawValue!!.substringAfter("/api/live_stream_tokens/")
                    viewModel.getLiveStreamByToken(liveStreamURL!!)
                }
            }else{
                // Guarded because consecutive frames keep delivering the same code; without the
                // check each frame would track another invalid event.
                if (viewModel.currentState.value != QRcodeScreenStatus.INVALID) {
                    viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_msg)
                    viewModel.currentState.value = QRcodeScreenStatus.INVALID
                    eventProperties.put("decoded_string", barcode.rawValue)
                    viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
                }
            }
        } else {
            if (viewModel.currentState.value != QRcodeScreenStatus.INVALID){
                viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_msg)
                viewModel.currentState.value = QRcodeScreenStatus.INVALID
                eventProperties.put("decoded_string", barcode.rawValue)
                viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun parseQRImage(uri: Uri) {
        // A separate scanner is used for each picked image and is closed when its task completes.
        val scanner = BarcodeScanning.getClient()
        // Throws synchronously for an unreadable URI; the `runCatching` in `imagePicker` catches
        // it.
        val inputImage = InputImage.fromFilePath(requireContext(), uri)
        val eventProperties= JSONObject()

        // Unlike `handleBarcode`, no INVALID guard applies, so every non-token barcode in the
        // image tracks an event. An image with no barcodes changes nothing.
        scanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                barcodes.forEach { barcode ->
                    if (barcode.valueType == Barcode.TYPE_URL) {
                        if (barcode.rawValue!!.contains("/api/live_stream_tokens/")) {
                            if (startingLiveStream == false) {
                                startingLiveStream = true
                                liveStreamURL = barcode.rawValue!!.substringAfter("/api/live_stream_tokens/")
                                viewModel.getLiveStreamByToken(liveStreamURL!!)
                            }
                        }else{
                            viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_msg)
                            viewModel.currentState.value = QRcodeScreenStatus.INVALID
                            eventProperties.put("decoded_string", barcode.rawValue)
                            viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
                        }
                    } else {
                        viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_msg)
                        viewModel.currentState.value = QRcodeScreenStatus.INVALID
                        eventProperties.put("decoded_string", barcode.rawValue)
                        viewModel.trackQRCodeVisitorEvents("camera:scan_qrcode_invalid",eventProperties)
                    }
                }

            }
            .addOnFailureListener {
                Log.e("QrCodeFragment", it.message ?: "")
                viewModel.qrCodeErrorInfo.value = getString(R.string.qr_code_invalid_token)
                viewModel.currentState.value = QRcodeScreenStatus.INVALID
            }.addOnCompleteListener {
                scanner.close()
            }
    }
}

private const val REQUEST_CODE_PERMISSIONS = 11
/**
 * Only the camera permission is required; both the check and the runtime request iterate this
 * array.
 */
internal val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
private const val API_ENDPOINT = "/api/live_stream_tokens/"
private const val TAG = "QrCodeFragment"
