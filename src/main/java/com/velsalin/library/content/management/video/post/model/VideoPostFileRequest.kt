/*
 * Gson-mapped file request in which mimeType alone is non-null; fileName must be passed but may be
 * null, and duration is a String.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName

data class VideoPostFileRequest(
    @SerializedName("filename")
    val fileName: String?,
    @SerializedName("mime_type")
    val mimeType: String,
    @SerializedName("duration")
    val duration: String?=null,
    @SerializedName("caption")
    val caption: String?=null
)
