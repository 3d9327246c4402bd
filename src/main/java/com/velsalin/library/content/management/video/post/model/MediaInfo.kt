/*
 * Collects the measurements, naming and location of one media item as immutable values.
 */
package com.velsalin.library.content.management.video.post.model

import android.net.Uri

/**
 * Every field has a default: degree is 0, length is 0L and the rest are null.
 */
data class MediaInfo(
    val duration : Long? = null,
    val width : Long? = null,
    val height : Long? = null,
    val degree : Int = 0,
    val aspectRatio : String? = null,
    val format : String? = null,
    val fileName : String? = null,
    val mimeType : String? = null,
    val filePath : String? = null,
    val length: Long? = 0L,
    val uri: Uri? = null
)
