package com.velsalin.library.videocreation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a capture or gallery screen is asked for. Durations are in seconds.
 */
sealed class MediaRequest : Parcelable {

    /**
     * progressDuration is the length of one capture button progress cycle.
     */
    @Parcelize
    data class Capture(
        val progressDuration: Int = 15,
        val minDuration: Int = 3,
        val maxDuration: Int = 60
    ) : MediaRequest()

    /**
     * mediaType 0 is images and videos, 1 video only, 2 images only.
     */
    @Parcelize
    data class Gallery(
        val mediaType: Int = 0,
        val minDuration: Int = 3,
        val maxDuration: Int = 60
    ) : MediaRequest()

    companion object {
        fun newCaptureRequest() = Capture()

        fun newGalleryRequest(mediaType: Int) = Gallery(mediaType)
    }
}
