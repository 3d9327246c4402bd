/*
 * Builds an exception whose message text is resolved from a string resource id at construction,
 * through the shared application context.
 */
package com.velsalin.library.content.management.video.post.vm

import androidx.annotation.StringRes
import com.velsalin.library.camera.framework.CameraFrameInitializer

class PostException(@StringRes message: Int) : Exception(
    CameraFrameInitializer.applicationContext.getString(message)
)
