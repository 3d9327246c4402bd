/*
 * Suspend callback on a Boolean that, when true, updates the video config and then either resets
 * and prepares the model on the fragment's video container or, if the update returns false, runs
 * the fallback preparation.
 */
package com.velsalin.camera.broadcast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class BroadcastFragmentPrepareVideoAction(
    private val model: BroadcastViewModel,
    private val fragment: BroadcastFragment,
    private val owner: LifecycleOwner,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        if (value) {
            if (model.updateVideoConfig()) {
                model.reset()

                model.prepare(
                    fragment.binding.videoContainer,
                    owner
                )
            } else {
                // Launched in the fragment's lifecycleScope, so the fallback is cancelled once the
                // fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    prepareOnFallback(
                        model,
                        fragment
                    )
                }
            }
        }
    }
}
