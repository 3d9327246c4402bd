/*
 * Turns a chat attachment into a download request: its file URL is fetched with optional headers
 * and stored under a key built from file key, name and MIME type.
 */
package com.zendevia.oto.tc.internal

import com.zendevia.oto.agent.internal.entity.Attachment
import com.zendevia.oto.common.file.DownloadRequest
import com.zendevia.oto.common.file.FileManager

internal class AttachmentRequest(
    attachment: Attachment,
    headers: Map<String, List<String>> = emptyMap(),
) : DownloadRequest(
    httpUrl = attachment.fileUrl,
    headers = headers,
    key = FileManager.generateKey(
        attachment.fileKey,
        attachment.filename,
        attachment.fileMimeType
    )
)
