/*
 * Describes an audio file through FileMeta and adds a duration, with -1 and empty-string defaults
 * for values not supplied.
 */
package com.velsalin.library.camera.util

import android.graphics.drawable.Icon
import android.net.Uri

data class AudioMeta(
    override val uri: Uri,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
    override val icon: Icon? = null,
    val duration: Long = -1
) : FileMeta
