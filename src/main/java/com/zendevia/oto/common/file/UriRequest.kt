/*
 * Connects the FileManager read and write requests to a content Uri through the context's content
 * resolver. onRead copies the given stream into the Uri, and onWrite copies the Uri's content out.
 * Each returns false when the resolver gives no stream and closes any stream it opens.
 */
package com.zendevia.oto.common.file

import android.content.Context
import android.net.Uri
import com.zendevia.oto.common.file.internal.dump
import java.io.InputStream
import java.io.OutputStream

class UriRequest(
    internal val context: Context,
    internal val uri: Uri,
    filename: String = "",
    mimeType: String = "",
    key: String? = null,
) : FileManager.ReadRequest<Boolean>, FileManager.WriteRequest<Boolean> {

    /**
     * Worked out on first access; an explicit key skips building one from the Uri.
     */
    override val key: String by lazy {
        key ?: FileManager.generateKey(context, uri, filename, mimeType)
    }

    override fun onRead(input: InputStream): Boolean {
        val stream = context.contentResolver.openOutputStream(uri)
        return stream?.use {
            input.dump(it)
            true
        } ?: false
    }

    override fun onWrite(output: OutputStream): Boolean {
        val stream = context.contentResolver.openInputStream(uri)
        return stream?.use {
            it.dump(output)
            true
        } ?: false
    }

}
