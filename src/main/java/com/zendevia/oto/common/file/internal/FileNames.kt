package com.zendevia.oto.common.file.internal

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.common.file.FileTypes
import com.zendevia.oto.common.util.md5Hex
import java.io.File
import java.net.URLConnection

/**
 * The extension of the last path segment, without query or fragment: "a/b.PDF?x=1" gives "PDF".
 */
internal fun String.getExtFromUrl(): String =
    substringBefore('#').substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")

/** "image/png" gives "png"; an unknown type gives "". */
internal fun String.getExtFromMimeType(): String =
    MimeTypeMap.getSingleton().getExtensionFromMimeType(lowercase()) ?: ""

/** "image/png" gives "image". */
internal fun String.getTypeFromMimeType(): String = substringBefore('/').lowercase()

/** The MIME type of the first name whose extension is known, else "". */
internal fun parseMimeType(vararg names: String): String = names.firstNotNullOfOrNull { name ->
    val ext = name.getExtFromUrl().lowercase()
    ext.takeIf { it.isNotEmpty() }?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
            ?: URLConnection.getFileNameMap().getContentTypeFor("file.$it")
    }
} ?: ""

/** Appends the MIME type's extension to a name that has none. */
internal fun String.ensureExtension(mimeType: String): String {
    val ext = mimeType.getExtFromMimeType()
    return if (getExtFromUrl().isNotEmpty() || ext.isEmpty()) this else "$this.$ext"
}

/** The display name the resolver gives, else the last path segment. */
internal fun Uri.resolveFilename(resolver: ContentResolver): String {
    val displayName = runCatching {
        resolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull()
    return displayName ?: lastPathSegment.orEmpty()
}

/** Keys a local [uri]; a blank name or type is taken from the resolver. */
internal fun generateDiskCacheKey(context: Context, uri: Uri, filename: String, mimeType: String): String {
    val resolver = context.contentResolver
    val name = filename.ifBlank { uri.resolveFilename(resolver) }
    val type = mimeType.ifBlank { runCatching { resolver.getType(uri) }.getOrNull().orEmpty() }
    return generateDiskCacheKey(name, uri.toString(), type)
}

/**
 * A hash of all three, followed by the file's extension so the cached file keeps its type.
 */
internal fun generateDiskCacheKey(filename: String, url: String, mimeType: String): String {
    val ext = filename.getExtFromUrl().ifEmpty { mimeType.getExtFromMimeType() }.ifEmpty { url.getExtFromUrl() }
        .lowercase().filter { it in 'a'..'z' || it in '0'..'9' }.take(16)
    val hash = md5Hex("$url|$filename|$mimeType")
    return if (ext.isEmpty()) hash else "$hash.$ext"
}

/**
 * The meta of a cached [file], shared through the FileProvider of [authority].
 */
internal fun resolveMeta(context: Context, authority: String, file: File, isValid: Boolean): FileManager.Meta {
    val uri = FileProvider.getUriForFile(context, authority, file)
    val isExists = file.isFile
    val name = file.name
    val mimeType = parseMimeType(name)
    val length = if (isExists) file.length() else -1L
    return when (mimeType.getTypeFromMimeType()) {
        FileTypes.IMAGE -> {
            val size = if (!isExists) null else BitmapFactory.Options().run {
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.path, this)
                Size(outWidth, outHeight).takeIf { outWidth > 0 }
            }
            FileManager.ImageMeta(uri, isValid, isExists, name, mimeType, length, size)
        }
        FileTypes.VIDEO -> FileManager.VideoMeta(uri, isValid, isExists, name, mimeType, length)
        FileTypes.AUDIO -> FileManager.AudioMeta(uri, isValid, isExists, name, mimeType, length)
        else -> FileManager.CommonMeta(uri, isValid, isExists, name, mimeType, length)
    }
}
