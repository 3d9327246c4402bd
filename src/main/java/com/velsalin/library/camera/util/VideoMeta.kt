/*
 * Immutable FileMeta for a video that adds pixel size and duration. Only uri is required, and
 * length and duration default to -1.
 */
package com.velsalin.library.camera.util

import android.graphics.drawable.Icon
import android.net.Uri
import android.util.Size

data class VideoMeta(
    override val uri: Uri,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
    override val icon: Icon? = null,
    val size: Size? = null,
    val duration: Long = -1L
) : FileMeta
