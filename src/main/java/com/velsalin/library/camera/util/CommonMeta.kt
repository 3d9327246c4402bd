/*
 * Fallback FileMeta holding only the generic fields, chosen when a MIME type is not video, image
 * or audio.
 */
package com.velsalin.library.camera.util

import android.graphics.drawable.Icon
import android.net.Uri

data class CommonMeta(
    override val uri: Uri,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1L,
    override val icon: Icon? = null,
) : FileMeta
