package com.velsalin.broadcast.basic.beautyfilter

import com.snap.camerakit.ImageProcessor

/**
 * Explains what should be done to properly setup a preview.
 *
 * @property inputOptions set of options that will be set on an image processor input.
 */
internal data class PreviewRequest(val inputOptions: Set<ImageProcessor.Input.Option>)
