/*
 * Holds four LiveData values for the animated-poster screen (progress, video duration, indicator
 * time and the latest frame bitmap) and exposes each one as a Flow. A value can be set directly,
 * or a whole LiveData can be swapped in through the setters that take MutableLiveData. Each Flow
 * field is built once from the initial LiveData, so its collectors keep following that original
 * object after a swap.
 */
package com.velsalin.library.content.management.video.poster.animatedposter

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow

class CreateAnimatedPosterViewModel : ViewModel() {
    private var progress = MutableLiveData(0L)
    val progressFlow = progress.asFlow()
    internal var vDuration = MutableLiveData(0L)
    val vDurationFlow = vDuration.asFlow()
    internal var indicatorTime = MutableLiveData(0L)
    val indicatorTimeFlow = indicatorTime.asFlow()
    /**
     * Starts with no value, so newFrameBitmapFlow emits nothing until a frame is set.
     */
    private var newFrameBitmap = MutableLiveData<Bitmap>()
    val newFrameBitmapFlow = newFrameBitmap.asFlow()


    fun getProgress(): MutableLiveData<Long> {
        return progress
    }

    fun setProgress(progress: MutableLiveData<Long>) {
        this.progress = progress
    }

    fun getVDuration(): MutableLiveData<Long> {
        return vDuration
    }

    fun setVDuration(vDuration: MutableLiveData<Long>) {
        this.vDuration = vDuration
    }

    fun getIndicatorTime(): MutableLiveData<Long> {
        return indicatorTime
    }

    fun setIndicatorTime(indicatorTime: MutableLiveData<Long>) {
        this.indicatorTime = indicatorTime
    }

    fun getNewFrameBitmap(): MutableLiveData<Bitmap> {
        return newFrameBitmap
    }

    fun setNewFrameBitmap(newFrameBitmap: MutableLiveData<Bitmap>) {
        this.newFrameBitmap = newFrameBitmap
    }

    /**
     * These setters assign value, which LiveData only allows on the main thread.
     */
    fun setProgress(progress: Long) {
        this.progress.value = progress
    }

    fun setVDuration(progress: Long) {
        this.vDuration.value = progress
    }

    fun setIndicatorTime(time: Long) {
        this.indicatorTime.value = time
    }

    /**
     * Passing null clears the stored frame.
     */
    fun setNewFrameBitmap(bitmap: Bitmap?) {
        this.newFrameBitmap.value = bitmap
    }
}
