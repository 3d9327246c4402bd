package com.zendevia.oto.agent.internal.entity

import android.os.Parcelable
import com.zendevia.oto.common.file.internal.getTypeFromMimeType
import com.zendevia.oto.common.file.internal.parseMimeType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Only constructor properties are parcelled and used by equals; the download fields in the body
 * reset after unparcelling and never affect equality.
 */
@Parcelize
data class Attachment(
    @SerializedName("file_key")
    val fileKey: String = "",
    @SerializedName("file_mime_type")
    val fileMimeType: String = "",
    @SerializedName("file_size")
    val fileSize: Long = -1L,
    @SerializedName("file_url")
    val fileUrl: String = "",
    @SerializedName("filename")
    val filename: String = ""
) : Parcelable, AttachmentProvider {

    /**
     * File type derived from the mime type. When the mime type is blank, it is
     * parsed from the filename or the file key instead.
     */
    @IgnoredOnParcel
    val fileType: String by lazy {
        // Computed once on first access; the inputs are immutable, so the cached type stays valid.
        fileMimeType.ifBlank {
            parseMimeType(filename, fileKey)
        }.getTypeFromMimeType()
    }

    /**
     * Indicates whether the attachment has been marked as downloaded.
     *
     * This flag is excluded from Gson serialization and is used internally to track the download status.
     */
    @IgnoredOnParcel
    @Expose(serialize = false, deserialize = false)
    var markAsDownloaded: Boolean = false

    /**
     * Tracks the download progress of the attachment; -1 by default.
     *
     * This field is excluded from Gson serialization and is used internally to track download state.
     */
    @IgnoredOnParcel
    @Expose(serialize = false, deserialize = false)
    var downloadProgress: Int = -1

    /**
     * Returns this same instance, so download state set on it stays shared.
     */
    override fun provide(): Attachment {
        return this
    }
}
