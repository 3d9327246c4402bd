package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.ImageLocation

/**
 * Posts whether the bottom image overlay should show: the broadcast is not
 * active, an overlay location is set, the overlay was not launched yet and
 * the last flag is set.
 */
internal class ImageOverlayBottomShowUpdater(
    private val viewModel: BroadcastViewModel
) : suspend (BroadcastState, ImageLocation?, Boolean, Boolean) -> Unit {

    override suspend fun invoke(state: BroadcastState, imageOverlay: ImageLocation?, imageOverlayAlreadyLaunched: Boolean, canShow: Boolean) {
        // postValue can be called from any thread; observers get the value later on the main
        // thread, and quick successive posts may collapse into the last one.
        viewModel.imageOverlayBottomShow.postValue(
            !state.isActive && imageOverlay != null &&
                    imageOverlayAlreadyLaunched != true &&
                    canShow
        )
    }
}
