/*
 * Holds the trailer-edit screen's flags and cover path, plus a video that updateVideo must set
 * before a subclass reads it in deletePoster.
 */
package com.velsalin.library.content.management.video.edit.trailer.vm

import android.os.Parcelable

import androidx.lifecycle.ViewModel

abstract class BaseVideoEditTrailerViewModel<K: Parcelable>: ViewModel() {

    var editTrailer = true

    var coverImagePath: String? = null

    var blockEdit = false //disable edit new trailer.

    protected lateinit var video: K

    fun updateVideo(v: K) {
        this.video = v
    }

    abstract suspend fun deletePoster()
}
