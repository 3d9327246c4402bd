/*
 * Describes a file by URI, name, length and MIME type, and derives its broad type and icon from
 * those; resolveUri fills one in from a content URI through the ContentResolver.
 */
package com.zendevia.oto.common.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.zendevia.oto.common.file.internal.SimpleFileMeta
import com.zendevia.oto.common.file.internal.ensureExtension
import com.zendevia.oto.common.file.internal.resolveFilename

interface FileMeta {
    val uri: Uri
    val name: String
    /**
     * Takes the part before the first slash, so "Image/PNG" gives "image".
     */
    val type: String get() = mimeType.split("/").firstOrNull()?.lowercase() ?: ""
    val length: Long
    val mimeType: String
    val icon: Int get() = FileTypes.getFileIcon(name, mimeType)

    companion object {
        fun resolveUri(data: Uri, context: Context, defaultMimeType: String = ""): FileMeta {
            val resolver: ContentResolver = context.contentResolver
            val mimeType = resolver.getType(data) ?: defaultMimeType
            // Length is -1 when no descriptor can be opened.
            val length = resolver.openFileDescriptor(data, "r")?.use { it.statSize } ?: -1L
            val name = data.resolveFilename(resolver).ensureExtension(mimeType)
            return SimpleFileMeta(data, name, mimeType, length)
        }
    }
}
