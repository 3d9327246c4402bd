/*
 * Holds a widget thumbnail URL, mapped by Gson from thumbnail_url, and parcels it as a single
 * string.
 */
package com.zendevia.oto.kit.channel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WidgetStyle(
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String
) : Parcelable {
    class Creator : Parcelable.Creator<WidgetStyle> {
        /**
         * Reads back the one string that writeToParcel writes, and the assertion throws if that
         * string was null.
         */
        override fun createFromParcel(parcel: Parcel) = WidgetStyle(
            thumbnailUrl = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<WidgetStyle>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetStyle> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = parcel.run {
        writeString(thumbnailUrl)
    }
}
