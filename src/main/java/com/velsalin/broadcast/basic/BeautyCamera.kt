/*
 * Contract for a camera that draws frames into the Surface it gets in prepare; open, close and
 * beauty calls report success as a Boolean, which the controllers return as their result.
 */
package com.velsalin.broadcast.basic

import android.view.Surface

import androidx.lifecycle.LifecycleOwner

import com.velsalin.broadcast.core.BroadcastConfig
import com.velsalin.broadcast.core.LensFacing

import java.io.IOException

interface BeautyCamera {

    @Throws(IOException::class)
    fun prepare(config: BroadcastConfig, owner: LifecycleOwner, surface: Surface)

    fun openCamera(facing: LensFacing): Boolean

    fun closeCamera(): Boolean

    fun setBeautyEnabled(enabled: Boolean): Boolean

    @Throws(IOException::class)
    fun release()
}
