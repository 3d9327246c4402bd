package com.velsalin.library.camera.util

import android.graphics.drawable.Icon
import android.net.Uri

/**
 * Name and mimeType are nullable; CommonMeta uses empty strings instead.
 */
interface FileMeta {
    val uri: Uri
    val isExists: Boolean
    val name: String? // e.g. text.txt
    val mimeType: String? // e.g. text/plain
    val length: Long
    val icon: Icon?
}
