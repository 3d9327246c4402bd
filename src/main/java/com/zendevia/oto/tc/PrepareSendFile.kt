/*
 * Resolves a Uri to FileMeta, then either sets it as the attachment or dispatches
 * AttachmentTooLarge.
 */
package com.zendevia.oto.tc

import android.net.Uri

import com.zendevia.oto.common.file.FileMeta

internal class PrepareSendFile(
    private val uri: Uri,
    private val model: MessageViewModel
) {
    suspend fun run() {
        val meta = FileMeta.resolveUri(uri, model.getApplication<android.app.Application>())
        // Attachments of 128 MiB or more are rejected
        if (meta.length < 128L * 1024L * 1024L) {
            model.updateState(FileMetaUpdate(meta))
        } else {
            model.dispatchEvent(IMessage.Event.AttachmentTooLarge)
        }
    }
}
