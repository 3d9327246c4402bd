/*
 * Collects Int values from a flow, logs each one, and turns any nonzero value into an image
 * overlay dialog shown on the fragment's parent fragment manager.
 */
package com.velsalin.camera.broadcast

import android.util.Log
import com.velsalin.camera.imageoverlay.ImageOverlayConfigFragment
import com.velsalin.camera.imageoverlay.ImageOverlayGuideFragment
import kotlinx.coroutines.flow.FlowCollector

class BroadcastFragmentImageOverlayCollector(
    private val fragment: BroadcastFragment,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        Log.d("previewImageOverlayState", value.toString())
        // A zero value opens nothing, so only the log line runs.
        if (value != 0) {
            // If no image location exists yet, the guide dialog opens with the fragment's image
            // callback for picking one; otherwise the config dialog opens.
            if (fragment.viewModel.imageLocation.value == null) {
                val guideFragment = ImageOverlayGuideFragment.newInstance()
                guideFragment.pickCallBack = fragment.imageCallBack
                guideFragment.show(fragment.parentFragmentManager, "ImageOverlayGuideFragment")
            } else {
                ImageOverlayConfigFragment.newInstance()
                    .show(fragment.parentFragmentManager, "ImageOverlayConfigFragment")
            }
        }
    }
}
