/*
 * Tracks a user's file that is waiting to upload, with its creation time. requireUploadRequest
 * builds the upload request on first use, and fileKey reads the signature key from that request.
 * Equality and hashing use only username, fileMeta and createAt.
 */
package com.zendevia.oto.tc.file

import android.content.Context

import com.zendevia.oto.agent.internal.entity.TimeStamped
import com.zendevia.oto.common.file.FileMeta

import java.text.SimpleDateFormat
import java.util.Date

class PendingAttachment(
    val username: String,
    val fileMeta: FileMeta,
    override val createAt: Date
) : TimeStamped {
    /**
     * This is set only by requireUploadRequest and stays null until then, so fileKey is null too.
     */
    internal var uploadRequest: FileMetaUploadRequest? = null
        private set
    var uploadProgress = -1
    var markUploadError = false

    val fileKey: String? get() = uploadRequest?.signature?.key
    /**
     * Each read builds a new short time format for the default locale.
     */
    val formattedCreateAtTime: String
        get() = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
            .format(createAt)

    // Creates the upload request on first use and reuses it afterwards
    internal fun requireUploadRequest(context: Context) = uploadRequest
        ?: FileMetaUploadRequest(fileMeta, context).also { uploadRequest = it }

    /**
     * The mutable upload progress, error flag and request are left out, so an attachment stays
     * equal to itself, and keeps its hash, while uploading.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PendingAttachment

        if (username != other.username) return false
        if (fileMeta != other.fileMeta) return false
        if (createAt != other.createAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = username.hashCode()
        result = 31 * result + fileMeta.hashCode()
        result = 31 * result + createAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "PendingAttachment(" +
                "username='$username', " +
                "fileMeta=$fileMeta, " +
                "createAt=$createAt, " +
                "uploadRequest=$uploadRequest, " +
                "uploadProgress=$uploadProgress, " +
                "markUploadError=$markUploadError" +
                ")"
    }
}
