package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * execute yields the analyzed frames while collected; each frame must be closed by the collector.
 */
class ImageAnalysisController(useCase: ImageAnalysis, executor: Executor) :
    CaseController<ImageAnalysis, Flow<ImageProxy>>(useCase, executor) {

    override suspend fun execute(context: Context): Flow<ImageProxy> = flow {
        val frames = Channel<ImageProxy>(Channel.BUFFERED) { it.close() }
        useCase.setAnalyzer(executor) { image ->
            // A frame the channel cannot take is closed at once, so the camera keeps producing.
            if (frames.trySend(image).isFailure) image.close()
        }
        try {
            emitAll(frames)
        } finally {
            useCase.clearAnalyzer()
            frames.cancel()
        }
    }
}
