/*
 * Reads a video's duration, size and rotation with MediaMetadataRetriever and gathers file details
 * for the same Uri into a MediaInfo. For non-http Uris, getVideoInfo first asks getMediaPath for a
 * filesystem path, from which it takes the file name, extension, mime type and byte length.
 * getMediaPath reads the MediaStore DATA column; if that query fails, it copies the content into
 * the app data directory and returns the copy's path.
 */
package com.velsalin.library.videocreation.util

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object MediaUtil {
    /**
     * mime type. e.g: video/mp4, image/png
     */
    fun getMimeType(url: String?): String? {
        // Takes the extension from the end of the path, so "/x/clip.mp4" gives "mp4", which the
        // singleton maps to "video/mp4".
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
        var mimetype: String? = null
        if (ext != null) {
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        }
        return mimetype
    }

    @Throws(IOException::class)
    fun getVideoInfo(context: Context, fileUri: Uri?): MediaInfo? {
        if (fileUri == null) {
            return null
        }
        val retriever = MediaMetadataRetriever()
        try {
        var media_format: String? = null
        var fileName: String? = null
        var videoFilePath: String? = null
        var mimetype: String? = null
        // Remote Uris skip path resolution, so file name, path, format and mime type stay null and
        // length stays 0.
        if (fileUri.scheme == "http" || fileUri.scheme == "https") {
            retriever.setDataSource(fileUri.toString(), emptyMap())
        } else {
            videoFilePath = getMediaPath(context,fileUri)
            // Last path segment, e.g. "/x/clip.mp4" gives "clip.mp4" and then format "mp4"; a name
            // with no dot becomes its own format.
            fileName = videoFilePath?.split('/')?.last()
            mimetype = getMimeType(videoFilePath)
            if (fileName != null) {
                media_format = fileName.split(".").last()
            }
            retriever.setDataSource(context, fileUri)
        }

        // Each key returns a string or null; any null or missing value becomes 0 in the MediaInfo
        // below.
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

        var fileSize: Long = 0
        if (videoFilePath != null) {
            val file = File(
                videoFilePath
            )
            // File.length gives 0 for a missing file or an empty path such as the "" getMediaPath
            // returns for a null cursor.
            fileSize = file.length()
        }

        return MediaInfo(
            duration = duration?.toLong() ?: 0,
            width = width?.toLong() ?: 0,
            height = height?.toLong() ?: 0,
            degree = orientation?.toInt() ?: 0,
            format = media_format,
            fileName = fileName,
            mimeType = mimetype,
            filePath = videoFilePath,
            length = fileSize,
            uri = fileUri
        )
        } finally {
            // Runs on every exit, including when setDataSource or a number conversion throws.
            retriever.release()
        }
    }

    @Throws(IOException::class)
    fun getMediaPath(context: Context, uri: Uri): String {
        val resolver = context.contentResolver
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(uri, projection, null, null, null)
            return if (cursor != null) {
                // Throws if the provider lacks the DATA column, which sends control to the copy
                // fallback below.
                val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                // The result is ignored; on an empty cursor getString throws, which also leads to
                // the copy fallback.
                cursor!!.moveToFirst()
                cursor!!.getString(columnIndex)
            } else ""
        } catch (e: Exception) {
            // No usable path from the resolver: copy the content into the app data directory
            val ext = resolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            // The name is the current milliseconds plus any extension from the resolver's mime
            // type, e.g. "video/mp4" gives "<dataDir>/12345.mp4".
            val filePath = context.applicationInfo.dataDir + File.separator + System.currentTimeMillis() + (if (ext != null) ".$ext" else "")
            val file = File(filePath)

            // If no stream opens, nothing is written, yet the path below is still returned.
            resolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val buf = ByteArray(4096)
                    var len: Int
                    while (true) {
                        len = inputStream.read(buf)
                        // read gives -1 at end of stream, which stops the copy.
                        if (len <= 0) break
                        outputStream.write(buf, 0, len)
                    }
                }
            }

            return file.absolutePath
        } finally {
            // Closes the cursor whether the path came from the query or from the copy.
            cursor?.close()
        }
    }

    /**
     * Width and height are stored as read, with no swap for degree.
     */
    data class MediaInfo constructor(
        val duration: Long? = null,
        val width: Long? = null,
        val height: Long? = null,
        val degree: Int = 0,
        val aspectRatio: String? = null,
        val format: String? = null,
        val fileName: String? = null,
        val mimeType: String? = null,
        val filePath: String? = null,
        val length: Long? = 0,
        val uri: Uri? = null
    )

}
