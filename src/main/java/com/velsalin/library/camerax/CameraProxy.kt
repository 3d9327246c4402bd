/*
 * Wraps CameraX so callers bind a set of use cases to one lens and reach them through controllers.
 * prepare stores the lifecycle owner and surface provider and starts the orientation listener.
 * openCamera then fetches the camera provider once, builds each requested use case from its
 * registered factory, unbinds everything and binds the new set. currentCases holds the bound use
 * cases, which the controller getters wrap and the orientation listener rotates. Calling
 * openCamera before prepare binds nothing, and close releases the binding, the executor and the
 * listener.
 */
package com.velsalin.library.camerax

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.Preview.SurfaceProvider
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.concurrent.futures.await
import androidx.lifecycle.LifecycleOwner
import com.velsalin.library.camera.util.logger.Logger
import java.util.concurrent.Executors

class CameraProxy(private val context: Context) : AutoCloseable {

  private val logger = Logger.getLogger("CameraProxy")
  private var cameraProvider: ProcessCameraProvider? = null
  internal var currentCamera: Camera? = null
  private var lifecycleOwner: LifecycleOwner? = null
  private var surfaceProvider: SurfaceProvider? = null
  /**
   * One single-thread executor is shared by the video factory and every controller; building
   * caseFactories below already creates it, and close shuts it down.
   */
  private val executor by lazy { Executors.newSingleThreadExecutor() }
  /**
   * Holds one factory per case; register replaces an entry and unregister removes it, so that case
   * is then skipped when binding.
   */
  private val caseFactories = linkedMapOf<CameraCase, CaseFactory<*>>(
    CameraCase.Preview to PreviewFactory(),
    CameraCase.ImageCapture to ImageCaptureFactory(),
    CameraCase.VideoCapture to VideoCaptureFactory(executor),
    CameraCase.ImageAnalysis to ImageAnalysisFactory()
  )
  private val orientationListener by lazy {
    object : OrientationEventListener(context) {
      override fun onOrientationChanged(orientation: Int) {
        // An unknown orientation, as when the device lies flat, keeps the last rotation.
        if (orientation == ORIENTATION_UNKNOWN) {
          return
        }
        // Maps device degrees to a display rotation, e.g. 90 falls in 45..134 and gives
        // ROTATION_270, while 0..44 and 315..359 give ROTATION_0.
        rotation = when (orientation) {
          in (45..134) -> Surface.ROTATION_270
          in (135..224) -> Surface.ROTATION_180
          in (225..314) -> Surface.ROTATION_90
          else -> Surface.ROTATION_0
        }
        // Only bound use cases are updated and video capture is not touched here; use cases built
        // later get the rotation through createUserCase.
        val cameraCase = currentCases[CameraCase.Preview] as? Preview
        cameraCase?.targetRotation = rotation

        val imageCapture = currentCases[CameraCase.ImageCapture] as? ImageCapture
        imageCapture?.targetRotation = rotation

        val imageAnalysis = currentCases[CameraCase.ImageAnalysis] as? ImageAnalysis
        imageAnalysis?.targetRotation = rotation
      }
    }
  }
  private var lensFacing = LensFacing.FRONT
  private val cameraLensFacing get() = lensFacing.lensFacing
  internal val currentCases = mutableMapOf<CameraCase, UseCase>()

  /** The cases last asked for; switchCamera binds these again after a failed bind emptied currentCases. */
  private var requestedCases: Array<out CameraCase> = emptyArray()

  /**
   * Starts at 0, the value of Surface.ROTATION_0.
   */
  internal var rotation = 0

  /**
   * The lambda reads currentCamera on each use, so the controller follows rebinding and sees null
   * after a failed bind or close.
   */
  val zoomController: ZoomController by lazy { ZoomController(context) { currentCamera } }

  fun prepare(owner: LifecycleOwner, provider: SurfaceProvider) {
    lifecycleOwner = owner
    surfaceProvider = provider
    orientationListener.enable()
  }

  /**
   * User must call [CameraProxy.prepare] before calling this function.
   * To open both front and back camera, call suspend function with different [lensFacing] parameter when necessary
   */
  suspend fun openCamera(lensFacing: LensFacing, vararg cases: CameraCase) {
    this.lensFacing = lensFacing
    // The provider future is awaited only on the first call and reused afterwards.
    cameraProvider =
      if (cameraProvider == null) ProcessCameraProvider.getInstance(context).await() else
        cameraProvider
    // Preview is always added and the set drops duplicates, so both (ImageCapture, Preview) and
    // (ImageCapture) bind ImageCapture plus Preview.
    openCamera(*cases.toMutableSet().apply { add(CameraCase.Preview) }.toTypedArray())
  }

  /**
   * User must call [CameraProxy.prepare] before calling this function.
   * Switch camera facing returns the current camera facing.
   */
  fun switchCamera(): LensFacing {
    // Without a provider, openCamera has never run, so the lens stays unchanged and the current
    // facing is returned.
    cameraProvider?.let {
      lensFacing = lensFacing.switched()
      openCamera(*requestedCases)
    }
    return lensFacing
  }

  inline fun <reified U : UseCase> register(factory: CaseFactory<out U>): Boolean {
    // Checks run in this order, so the first of the four use case types that U extends picks the
    // case; any other type returns false and leaves the factories unchanged.
    val cameraCase = when {
      ImageCapture::class.java.isAssignableFrom(U::class.java) ->
        CameraCase.ImageCapture
      VideoCapture::class.java.isAssignableFrom(U::class.java) ->
        CameraCase.VideoCapture
      Preview::class.java.isAssignableFrom(U::class.java) ->
        CameraCase.Preview
      ImageAnalysis::class.java.isAssignableFrom(U::class.java) ->
        CameraCase.ImageAnalysis
      else ->
        return false
    }
    register(cameraCase, factory)
    return true
  }

  fun register(case: CameraCase, factory: CaseFactory<out UseCase>) {
    caseFactories[case] = factory
  }

  fun unregister(case: CameraCase) {
    caseFactories.remove(case)
  }

  fun getPreviewController(): PreviewController? =
    getCaseController<Preview, PreviewController>(CameraCase.Preview) { PreviewController(it, executor) }

  fun getImageCaptureController(): ImageCaptureController? =
    getCaseController<ImageCapture, ImageCaptureController>(CameraCase.ImageCapture) { ImageCaptureController(it, executor) }

  fun getVideoCaptureController(): VideoCaptureController? =
    getCaseController<VideoCapture<Recorder>, VideoCaptureController>(CameraCase.VideoCapture) {
      VideoCaptureController(it, executor)
    }

  fun getImageAnalysisController(): ImageAnalysisController? {
    return getCaseController<ImageAnalysis, ImageAnalysisController>(CameraCase.ImageAnalysis) { ImageAnalysisController(it, executor) }
  }

  /**
   * Returns null when the case is not bound or its use case is not a U; otherwise each call builds
   * a new controller over the current use case.
   */
  private inline fun <reified U : UseCase, reified C : CaseController<U, *>> getCaseController(
    cameraCase: CameraCase,
    builder: (useCase: U) -> C
  ): C? = (currentCases[cameraCase] as? U?)?.let(builder)

  override fun close() {
    // Unbinds before clearing state so the lifecycle no longer holds these use cases.
    cameraProvider?.unbindAll()
    currentCamera = null
    surfaceProvider = null
    currentCases.clear()
    requestedCases = emptyArray()
    lensFacing = LensFacing.FRONT
    lifecycleOwner = null
    executor.shutdown()
    orientationListener.disable()
  }

  private fun openCamera(vararg cases: CameraCase) {
    // Recorded before the null checks, so a later switchCamera can bind these even when this call
    // returned early.
    requestedCases = cases
    val lifecycleOwner = lifecycleOwner ?: return
    val cameraProvider = cameraProvider ?: return
    val surfaceProvider = surfaceProvider ?: return
    try {
      // Clearing first keeps use cases from a previous binding out of the new set.
      currentCases.clear()
      currentCases.putAll(createUserCase(cameraProvider, surfaceProvider, *cases))
      val cameraSelector = CameraSelector.Builder()
        .requireLensFacing(cameraLensFacing)
        .build()
      // Unbinding everything first releases the previous lens before binding with the new
      // selector.
      cameraProvider.unbindAll()
      currentCamera = cameraProvider.bindToLifecycle(
        lifecycleOwner,
        cameraSelector,
        *currentCases.values.toTypedArray()
      )
    } catch (e: Throwable) {
      logger.e(e)
      currentCases.clear()
      currentCamera = null
    }
  }

  private fun createUserCase(
    cameraProvider: ProcessCameraProvider,
    surfaceProvider: SurfaceProvider,
    vararg cases: CameraCase,
  ): Map<CameraCase, UseCase> = buildMap<CameraCase, UseCase> {
    cases.forEach {
      // A case with no registered factory, or whose factory returns null, is left out; each use
      // case is created with the current rotation.
      val useCase = caseFactories[it]?.create(
        cameraProvider = cameraProvider,
        lensFacing = lensFacing,
        surfaceProvider = surfaceProvider,
        context = context,
        rotation = rotation
      ) ?: return@forEach
      put(it, useCase)
    }
  }
}
