/*
 * Supplies CreationExtras for the broadcast view model: the passed producer's result if there is
 * one, otherwise the hosting activity's default extras.
 */
package com.velsalin.camera.broadcast

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class BroadcastViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
