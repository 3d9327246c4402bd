/*
 * Holds one multistream target (id, optional server URL and stream key, and provider), mapped from
 * JSON by Gson and carried as a Parcelable. writeToParcel and Creator handle the four strings in
 * the same fixed order, so they must change together.
 */
package com.velsalin.library.content.management.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MultiStream(
    val id: String,
    @SerializedName("server_url")
    val serverUrl: String?,
    @SerializedName("stream_key")
    val streamKey: String?,
    val provider: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(serverUrl)
            writeString(streamKey)
            writeString(provider)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MultiStream> {
        /**
         * id and provider are read with !!, so a null there throws NullPointerException; serverUrl
         * and streamKey stay nullable.
         */
        override fun createFromParcel(parcel: Parcel): MultiStream {
            return MultiStream(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MultiStream?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiStream> = Creator()
    }
}
