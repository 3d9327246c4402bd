/*
 * Sends camera frames through a Camera Kit session into a caller-supplied Surface, optionally with
 * a beauty lens applied. prepare must run first: it builds a lifecycle-bound
 * CustomProcessorSource, sets it as the session's image source, connects the surface as the output
 * and starts preview. The other methods act on the two fields it sets and return false while they
 * are null. prepare and release both go through reset, so calling prepare again tears down the
 * previous source and session first.
 */
package com.velsalin.broadcast.basic.beautyfilter

import android.content.Context
import android.view.Surface
import androidx.lifecycle.LifecycleOwner
import com.velsalin.broadcast.basic.BeautyCamera
import com.velsalin.broadcast.core.BroadcastConfig
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.broadcast.core.hasLensFacingCamera
import com.velsalin.library.camera.util.logger.Logger
import com.snap.camerakit.ImageProcessor
import com.snap.camerakit.Session
import com.snap.camerakit.lenses.LensesComponent
import com.snap.camerakit.lenses.whenHasFirst
import com.snap.camerakit.newBuilder
import com.snap.camerakit.outputFrom
import java.io.IOException
import kotlin.LazyThreadSafetyMode

/**
 * Beauty camera backed by Snap Camera Kit.
 */
class SnapCamera(
    private val context: Context
) : BeautyCamera {

    /**
     * Both fields stay null until prepare runs and are set back to null by reset.
     */
    private var cameraSource: CustomProcessorSource? = null
    private var snapSession: Session? = null

    private val logger by lazy(LazyThreadSafetyMode.NONE) { Logger.getLogger(this) }

    @Throws(IOException::class)
    override fun prepare(config: BroadcastConfig, owner: LifecycleOwner, surface: Surface) {
        reset()

        cameraSource = CustomProcessorSource(context, owner)
        snapSession = Session.newBuilder(context)
            .imageProcessorSource(cameraSource!!)
            .build()

        snapSession!!.processor.connectOutput(outputFrom(surface))

        // Falls back to the opposite lens when the configured one is absent. For example, a BACK
        // default on a front-only device starts preview with facingFront true. If neither lens
        // exists, no preview starts.
        val (preferredLensFacing, anotherLensFacing) = config.defaultLensFacing to config.defaultLensFacing.another()
        when {
            // Unlike openCamera, this path passes no options argument.
            context.hasLensFacingCamera(preferredLensFacing) ->
                cameraSource!!.startPreview(facingFront = preferredLensFacing == LensFacing.FRONT)
            context.hasLensFacingCamera(anotherLensFacing) ->
                cameraSource!!.startPreview(facingFront = anotherLensFacing == LensFacing.FRONT)
        }
    }

    override fun openCamera(facing: LensFacing): Boolean {
        cameraSource?.let {
            // Front frames are mirrored horizontally, and back frames get no input options.
            val inputOptions =
                if (facing == LensFacing.FRONT) setOf(ImageProcessor.Input.Option.MirrorFramesHorizontally)
                else emptySet()
            it.startPreview(facingFront = facing == LensFacing.FRONT, options = inputOptions)
            return true
        }
        logger.w{ "openCamera failed, cameraSource == null."}
        return false
    }

    override fun closeCamera(): Boolean {
        cameraSource?.let {
            it.stopPreview()
            return true
        }
        return false
    }

    override fun setBeautyEnabled(enabled: Boolean): Boolean {
        snapSession?.let {
            if (enabled) {
                // Each time the callback runs, only the first lens found in LENS_GROUPS is
                // applied.
                it.lenses.repository.observe(
                    LensesComponent.Repository.QueryCriteria.Available(*LENS_GROUPS)
                ) { result ->
                    logger.i { "snap beauty: $result" }
                    whenHasFirst(result) { lens ->
                        it.lenses.processor.apply(lens)
                    }
                }
            } else {
                it.lenses.processor.clear()
            }
            return true
        }
        return false
    }

    @Throws(IOException::class)
    override fun release() {
        reset()
    }

    @Throws(IOException::class)
    private fun reset() {
        // Preview is stopped before the session is closed. Both fields are nulled so later calls
        // return false instead of using closed objects.
        cameraSource?.stopPreview()
        cameraSource = null

        snapSession?.close()
        snapSession = null
    }

}
