/*
 * Carries one chat text message between Gson-parsed JSON and Android Parcels. The Parcel
 * constructor reads the four strings in the order writeToParcel writes them, so the two must
 * change together. The author enum travels as its name string.
 */
package com.zendevia.oto.agent.internal.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TextMessage(
    @SerializedName("content") val content: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("profile_image_url") val profileImageUrl: String = "",
    @SerializedName("author") val author: Author = Author.AUTHOR_UNSPECIFIED
) : Parcelable {

    /**
     * A null string, or an author name that matches no Author constant, throws here instead of
     * falling back to the defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        Author.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(name)
        parcel.writeString(profileImageUrl)
        parcel.writeString(author.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextMessage> {
        override fun createFromParcel(parcel: Parcel): TextMessage {
            return TextMessage(parcel)
        }

        override fun newArray(size: Int): Array<TextMessage?> {
            return arrayOfNulls(size)
        }
    }
}
