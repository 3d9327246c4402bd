/*
 * Holds metadata for one file at a Uri plus an optional Size; omitted fields default to false,
 * empty strings, -1 and null.
 */
package com.velsalin.library.camera.util

import android.graphics.drawable.Icon
import android.net.Uri
import android.util.Size

data class ImageMeta(
    override val uri: Uri,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
    override val icon: Icon? = null,
    val size: Size? = null
) : FileMeta
