/*
 * Plain immutable value holding a file's uri, name, MIME type and length as FileMeta.
 */
package com.zendevia.oto.common.file.internal

import android.net.Uri
import com.zendevia.oto.common.file.FileMeta

internal data class SimpleFileMeta(
    override val uri: Uri,
    override val name: String,
    override val mimeType: String,
    override val length: Long
) : FileMeta
