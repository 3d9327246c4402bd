/*
 * Holds the video and the edit flags shared by the activity and its fragment. Reading video before
 * updateVideo throws, because it is lateinit.
 */
package com.velsalin.library.content.management.video.edit.coverimage.vm

import android.os.Parcelable
import androidx.lifecycle.ViewModel

abstract class BaseVideoEditCoverImageViewModel<K: Parcelable>: ViewModel() {
    protected lateinit var video: K
    var blockEdit = false
    var coverImagePath: String? = null
    var editTrailer = true

    fun updateVideo(v: K) {
        this.video = v
    }

    abstract suspend fun deletePoster()
}
