/*
 * Chooses a drawable icon for a file from its extension and the top-level part of its MIME type.
 */
package com.zendevia.oto.common.file

import com.zendevia.oto.common.file.internal.getExtFromMimeType
import com.zendevia.oto.common.file.internal.getExtFromUrl
import com.zendevia.oto.commonui.R

object FileTypes {
    const val TEXT = "text"
    const val IMAGE = "image"
    const val AUDIO = "audio"
    const val VIDEO = "video"

    fun getFileIcon(filename: String, mimeType: String): Int {
        // The filename's extension wins; the MIME type supplies one only when that extension is
        // blank.
        val rawExt = filename.getExtFromUrl().takeIf { it.isNotBlank() }
            ?: mimeType.getExtFromMimeType()
        val ext: String = rawExt.lowercase()
        val type: String = mimeType.split("/")
            .firstOrNull()?.lowercase() ?: ""
        // The pdf check comes first, so "a.pdf" with type "application/octet-stream" still gets
        // ic_pdf; the other cases are decided by the top-level type.
        return when {
            ext == "pdf" -> {
                R.drawable.ic_pdf
            }
            type == VIDEO -> {
                R.drawable.ic_video
            }
            type == AUDIO -> {
                R.drawable.ic_video
            }
            type == TEXT -> {
                R.drawable.ic_text
            }
            else -> {
                R.drawable.ic_unknown
            }
        }
    }
}
