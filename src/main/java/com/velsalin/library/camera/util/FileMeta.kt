/*
 * Builds a FileMeta for a Uri. resolveMeta runs syncResolveMeta on the IO dispatcher.
 * syncResolveMeta first turns file: Uris into FileProvider content Uris. It then checks existence
 * and size by opening a descriptor, and reads the MIME type and display name through the
 * ContentResolver. The MIME type's top-level part picks VideoMeta, ImageMeta, AudioMeta or
 * CommonMeta. Video and audio results are then filled in by MediaMetadataRetriever, and images by
 * decoding only their bounds, but only when the descriptor could be opened.
 */
package com.velsalin.library.camera.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.core.net.toFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared shape of every resolved result; syncResolveMeta sets isExists to false and length to -1
 * when the file cannot be opened.
 */
interface FileMeta {
    val uri: Uri
    val isExists: Boolean
    val name: String? // e.g. text.txt
    val mimeType: String? // e.g. text/plain
    val length: Long
    val icon: Icon?
}

/**
 * get known meta from Uri, such as name, length, mime, etc.
 */
suspend fun Uri.resolveMeta(
    context: Context,
    authority: String = "${context.packageName}.fileprovider"
): FileMeta = withContext(Dispatchers.IO) {
    syncResolveMeta(context, authority)
}

/**
 * **without safe check, use with caution**
 */
fun Uri.syncResolveMeta(
    context: Context,
    authority: String = "${context.packageName}.fileprovider"
): FileMeta {
    // file: Uris are swapped for FileProvider Uris so every later lookup goes through the
    // ContentResolver; getUriForFile throws if the file lies outside the provider's configured
    // paths.
    val contentUri: Uri = ensureContentUri(context, authority)
    val resolver: ContentResolver = context.contentResolver

    // Opening a read descriptor doubles as the existence check; a thrown error or a null
    // descriptor gives (false, -1).
    val (isExists: Boolean, length: Long) = runCatching {
        resolver.openFileDescriptor(contentUri, "r")
    }.getOrNull()?.use {
        true to it.statSize
    } ?: (false to -1L)

    val mimeType: String = contentUri.resolveMimeType(resolver)
    // Names without a dot get an extension from the MIME type, e.g. "photo" with image/jpeg
    // becomes "photo.jpg".
    val name: String = contentUri.resolveFilename(resolver).let {
        it.ensureExtension(mimeType)
    }
    // Type icons come from ContentResolver.getTypeInfo, which exists only from API 29.
    val icon: Icon? = if (mimeType.isNotBlank() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        resolver.getTypeInfo(mimeType).icon
    } else null

    // Only the text before the first slash decides the class; an empty MIME type splits to "" and
    // falls through to CommonMeta.
    return when (mimeType.split("/").firstOrNull()?.lowercase()) {
        "video" -> VideoMeta(contentUri, isExists, name, mimeType, length, icon).furtherResolve(
            context,
            contentUri
        )

        "image" -> ImageMeta(
            contentUri,
            isExists,
            name,
            mimeType,
            length,
            icon, contentUri.takeIf { isExists }?.resolveImageSize(resolver)
        )

        "audio" -> AudioMeta(contentUri, isExists, name, mimeType, length, icon).furtherResolve(
            context,
            contentUri
        )

        else -> CommonMeta(contentUri, isExists, name, mimeType, length, icon)
    }
}

// resolve video meta
private fun VideoMeta.furtherResolve(context: Context, uri: Uri): VideoMeta {
    // Returns the instance unchanged when the descriptor check failed, so the retriever never
    // opens a missing file.
    if (!isExists) return this
    return MediaMetadataRetriever().use { retriever ->
        retriever.setDataSource(context, uri)
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        // Missing or unparsable values become 0, and a blank retriever MIME type keeps the
        // resolver's value.
        copy(
            duration = duration?.toLongOrNull() ?: 0L,
            size = Size(width?.toIntOrNull() ?: 0, height?.toIntOrNull() ?: 0),
            mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?.takeIf(String::isNotBlank) ?: mimeType
        )
    }
}

// resolve audio meta
private fun AudioMeta.furtherResolve(context: Context, uri: Uri): AudioMeta {
    // Same existence guard as the video path; only the duration and MIME type are read here.
    if (!isExists) return this
    return MediaMetadataRetriever().use { retriever ->
        retriever.setDataSource(context, uri)
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        copy(
            duration = duration?.toLongOrNull() ?: 0L,
            mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?.takeIf(String::isNotBlank) ?: mimeType
        )
    }
}

private fun Uri.ensureContentUri(
    context: Context,
    authority: String = "${context.packageName}.fileprovider"
) = if ("file".equals(scheme, ignoreCase = true)) {
    FileProvider.getUriForFile(
        context,
        authority,
        toFile()
    )
} else this

/**
 * Falls back from the provider's display name to the last path segment, then to the whole Uri
 * string; a failed query or an empty cursor throws inside runCatching and reaches the fallbacks.
 */
private fun Uri.resolveFilename(resolver: ContentResolver): String {
    return runCatching {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        resolver.query(this, projection, null, null, null)?.use { cursor ->
            val displayNameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            cursor.getString(displayNameIndex)
        }
    }.getOrNull()
        ?: path?.substringAfterLast("/")
        ?: toString()
}

private fun String.ensureExtension(mimeType: String): String {
    // Only names with no dot at all are extended; a blank or unknown mapping leaves the name
    // unchanged.
    return takeIf { lastIndexOf(".") < 0 }?.run {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.lowercase()
            ?.takeIf(String::isNotBlank)
            ?.let { "$this.$it" }
    } ?: this
}

private fun Uri.resolveImageSize(resolver: ContentResolver): Size {
    // inJustDecodeBounds reads only the header, so no bitmap is allocated; if decoding fails,
    // outWidth and outHeight stay -1.
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    resolver.openInputStream(this)?.use {
        BitmapFactory.decodeStream(it, null, options)
    }
    return Size(options.outWidth, options.outHeight)
}

private fun Uri.resolveMimeType(
    resolver: ContentResolver,
    defaultValue: String = ""
): String {
    // Tries the resolver's type first, then a guess from the Uri's extension, e.g. ".mp4" gives
    // video/mp4, and otherwise defaultValue, which is empty.
    return resolver.getType(this) ?: run {
        val url = toString()
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
        if (ext.isNullOrBlank()) null else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        }
    } ?: defaultValue
}
