package com.velsalin.camera.broadcast

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs the current bottom image overlay visibility on every update.
 */
internal class ImageOverlayBottomShowLogger(
    private val viewModel: BroadcastViewModel
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // Logs the LiveData's current value, not the emitted Unit; null until a value is set.
        Log.e("imageOverlayBottomShow", viewModel.imageOverlayBottomShow.value.toString())
    }
}
