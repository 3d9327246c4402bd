// Stand-in for com.snap.camerakit.Session and Session.newBuilder (Snap Camera Kit, not served here): a session
// built on an image processor source. On build it attaches its processor to the source; close detaches it and
// drops the outputs and the applied lens. See ImageProcessor and LensesComponent for what the stand-in does.
package com.snap.camerakit

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.snap.camerakit.lenses.LensesComponent
import java.io.Closeable

/**
 * Builds a session whose lens processor only records the applied lens, unlike Camera Kit:
 * newBuilder ignores the context it is given, and the lens repository makes up each lens as the
 * group id plus "-0" instead of loading the group's lenses from the lens service.
 */
interface Session : Closeable {
    val processor: ImageProcessor
    val lenses: LensesComponent

    interface Builder {
        fun imageProcessorSource(source: ImageProcessor.Source<ImageProcessor>): Builder

        fun build(): Session
    }

    companion object
}

fun Session.Companion.newBuilder(context: Context): Session.Builder = object : Session.Builder {
    private var source: ImageProcessor.Source<ImageProcessor>? = null

    override fun imageProcessorSource(source: ImageProcessor.Source<ImageProcessor>) = apply { this.source = source }

    override fun build(): Session = StandInSession(source)
}

private class StandInSession(source: ImageProcessor.Source<ImageProcessor>?) : Session {
    private val main = Handler(Looper.getMainLooper())
    private var input: ImageProcessor.Input? = null
    private val outputs = mutableListOf<ImageProcessor.Output>()
    private var applied: LensesComponent.Lens? = null

    override val processor = object : ImageProcessor {
        override fun connectInput(input: ImageProcessor.Input, options: Set<ImageProcessor.Input.Option>): Closeable {
            this@StandInSession.input = input
            return Closeable { if (this@StandInSession.input === input) this@StandInSession.input = null }
        }

        override fun connectOutput(output: ImageProcessor.Output): Closeable {
            outputs += output
            return Closeable { outputs -= output }
        }
    }

    private val attachment: Closeable? = source?.attach(processor)

    override val lenses = object : LensesComponent {
        override val repository = object : LensesComponent.Repository {
            override fun observe(
                criteria: LensesComponent.Repository.QueryCriteria,
                onResult: (LensesComponent.Repository.Result) -> Unit
            ): Closeable {
                var open = true
                val groups = (criteria as LensesComponent.Repository.QueryCriteria.Available).groupIds
                val lenses = groups.map { LensesComponent.Lens(id = "$it-0", groupId = it) }
                main.post {
                    if (open) onResult(
                        if (lenses.isEmpty()) LensesComponent.Repository.Result.None
                        else LensesComponent.Repository.Result.Some(lenses)
                    )
                }
                return Closeable { open = false }
            }
        }

        override val processor = object : LensesComponent.Processor {
            override fun apply(lens: LensesComponent.Lens) {
                applied = lens
            }

            override fun clear() {
                applied = null
            }
        }
    }

    override fun close() {
        applied = null
        outputs.clear()
        input = null
        attachment?.close()
    }
}
