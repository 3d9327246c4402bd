package com.velsalin.library.content.management.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import com.velsalin.library.content.management.video.post.model.MediaInfo
import java.io.File
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Media metadata for uploads, and request bodies that stream a file or content Uri while
 * reporting progress as a fraction from 0 to 1.
 */
object MediaUtil {
    /**
     * Size and type come from the decoded bounds; name and length from the content resolver.
     */
    fun getImageInfo(context: Context, uri: Uri): MediaInfo {
        // A plain path (a picture the app saved itself) is read as that file.
        if (uri.scheme == null) return getImageInfo(context, Uri.fromFile(File(uri.path!!)))
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        val mimeType = context.contentResolver.getType(uri) ?: options.outMimeType
        return MediaInfo(
            width = options.outWidth.toLong(),
            height = options.outHeight.toLong(),
            format = mimeType?.substringAfter('/'),
            fileName = displayName(uri, context.contentResolver),
            mimeType = mimeType,
            // A picked image's path from the media store, as the video upload reads it.
            filePath = if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path
                else runCatching { com.velsalin.library.videocreation.util.MediaUtil.getMediaPath(context, uri) }.getOrNull()?.takeIf { it.isNotBlank() },
            length = length(uri, context.contentResolver),
            uri = uri
        )
    }

    /**
     * The video metadata reader of videocreation, as this area's MediaInfo.
     */
    fun getVideoInfo(context: Context, uri: Uri?): MediaInfo? =
        com.velsalin.library.videocreation.util.MediaUtil.getVideoInfo(context, uri)?.run {
            MediaInfo(duration, width, height, degree, aspectRatio, format, fileName, mimeType, filePath, length, uri)
        }

    /**
     * The byte length of a file or content Uri, -1 when unknown.
     */
    fun length(uri: Uri?, contentResolver: ContentResolver): Long {
        if (uri == null) return -1
        if (uri.scheme == ContentResolver.SCHEME_FILE) return File(uri.path ?: return -1).length()
        contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) return it.getLong(0)
        }
        return contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1
    }

    private fun displayName(uri: Uri, contentResolver: ContentResolver): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.lastPathSegment
        return contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment
    }

    fun asRequestBody(
        uri: Uri?, contentResolver: ContentResolver, mediaType: MediaType?, length: Long,
        callback: ((Float) -> Unit)? = null
    ): RequestBody = progressBody(mediaType, length, callback) { contentResolver.openInputStream(requireNotNull(uri))!! }

    @JvmName("uriAsRequestBody")
    fun Uri?.asRequestBody(
        contentResolver: ContentResolver, mediaType: MediaType?, length: Long,
        callback: ((Float) -> Unit)? = null
    ): RequestBody = asRequestBody(this, contentResolver, mediaType, length, callback)

    fun File.asProgressRequestBody(mediaType: MediaType?, onProgress: ((Float) -> Unit)? = null): RequestBody =
        progressBody(mediaType, length(), onProgress) { inputStream() }

    private fun progressBody(
        mediaType: MediaType?, length: Long, callback: ((Float) -> Unit)?, open: () -> InputStream
    ): RequestBody = object : RequestBody() {
        override fun contentType(): MediaType? = mediaType

        override fun contentLength(): Long = length

        override fun writeTo(sink: BufferedSink) {
            open().source().use { source ->
                var written = 0L
                while (true) {
                    val read = source.read(sink.buffer, 8192)
                    if (read == -1L) break
                    written += read
                    sink.emit()
                    if (length > 0) callback?.invoke(written.toFloat() / length)
                }
            }
        }
    }
}
