/*
 * Callback that clears the overlay image: it sets the view model's location to null and its
 * image-set flag to false, then clears the fragment's saved image.
 */
package com.velsalin.camera.broadcast

import android.view.View
import android.widget.ImageView
import com.velsalin.camera.livestream.databinding.FragmentBroadcastBinding

@PublishedApi
internal class ClearImageOnClose(
    private val binding: FragmentBroadcastBinding,
    private val fragment: BroadcastFragment,
) : Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        // The ImageView argument is unused; while the close button is hidden, nothing happens.
        if (binding.imClose.visibility == View.VISIBLE) {
            fragment.viewModel.imageLocation.value = null
            fragment.viewModel._imageSet.value = false
            fragment.clearSaveImage()
        }
    }
}
