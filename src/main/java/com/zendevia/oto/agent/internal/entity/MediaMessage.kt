/*
 * Holds a media message's sender name, profile image URL, attachments and author, filled by Gson
 * from JSON keys and passed between Android components as a Parcelable. The Parcel constructor
 * must read fields in the order writeToParcel writes them: name, image URL, attachment count, each
 * attachment, then the author's enum name.
 */
package com.zendevia.oto.agent.internal.entity

import android.os.Parcel
import android.os.Parcelable
import com.zendevia.oto.common.file.FileTypes
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class MediaMessage(
    @SerializedName("name")
    val name: String = "",

    @SerializedName("profile_image_url")
    val profileImageUrl: String = "",

    @SerializedName("attachments")
    val attachments: List<Attachment> = emptyList(),

    @SerializedName("author")
    val author: Author = Author.AUTHOR_UNSPECIFIED
) : Parcelable {

    /**
     * A null string in the parcel throws here, and Author.valueOf throws if the stored name
     * matches no Author constant.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readString()!!,
        profileImageUrl = parcel.readString()!!,
        attachments = List(parcel.readInt()) { parcelableCreator<Attachment>().createFromParcel(parcel) },
        author = Author.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(profileImageUrl)
        // The count goes first so the reader can rebuild exactly that many attachments; an empty
        // list writes only 0.
        parcel.writeInt(attachments.size)
        attachments.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(author.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaMessage> {
        override fun createFromParcel(parcel: Parcel) = MediaMessage(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MediaMessage>(size)
    }
}

/**
 * These checks compare exactly, so a value such as "Image" matches none of them.
 */
fun Attachment.isImage(): Boolean = fileType == "image"

fun Attachment.isVideo(): Boolean = fileType == "video"

fun Attachment.isAudio(): Boolean = fileType == "audio"

fun Attachment.isText(): Boolean = fileType == "text"

val Attachment.icon: Int
    get() = FileTypes.getFileIcon(filename, fileMimeType)
