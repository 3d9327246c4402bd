/*
 * Reads a media file's duration in milliseconds from its metadata, given either a path string or a
 * Uri. Any failure gives 0, and the retriever is released in every case.
 */
package com.velsalin.library.camera.util.internal

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import java.io.File

object MediaUtils {

    private const val TAG = "MediaUtils"

    fun getFileDuration(context: Context, path: String?): Long {
        // A null or blank path returns 0 without creating a retriever.
        if (path == null || path.isBlank()) return 0

        var result: Long = 0
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            // Strings that already carry a content or file scheme are parsed as Uris; anything
            // else is treated as a filesystem path.
            if (path.startsWith("content://") || path.startsWith("file://")) {
                mediaMetadataRetriever.setDataSource(context, path.toUri())
            } else {
                mediaMetadataRetriever.setDataSource(context, File(path).toUri())
            }
            val time =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing duration metadata gives 0; a non-numeric value throws, is caught, and also
            // leaves 0.
            result = time?.toLong() ?: 0
        } catch (e: Exception) {
            Log.d(TAG, "getFileDurationFromURI exception:${e.message}")
        } finally {
            mediaMetadataRetriever.release()
        }
        return result
    }

    /**
     * Same lookup as getFileDuration, but for a Uri the caller already has, and failures are
     * logged at error level.
     */
    fun getFileDurationFromURI(context: Context, uri: Uri): Long {
        var result: Long = 0
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(
                context,
                uri
            )
            val time =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            result = time?.toLong() ?: 0
        } catch (e: Exception) {
            Log.e(TAG, "getFileDurationFromURI:${e.message}")
        } finally {
            mediaMetadataRetriever.release()
        }
        return result
    }

}
