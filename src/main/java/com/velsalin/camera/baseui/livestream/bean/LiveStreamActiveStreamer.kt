/*
 * Describes one active streamer, read by Gson and passed between Android components as a
 * Parcelable. Identity rests on uid alone. The parcel write and read use matching field order, and
 * CREATOR supplies the Creator that rebuilds instances.
 */
package com.velsalin.camera.baseui.livestream.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiveStreamActiveStreamer(
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("username")
    var userName: String? = "",
    @SerializedName("parent_uid")
    val parentUid: Int = 0
) : Parcelable {

    // A parent uid other than SCREEN_SHARER_IDENTIER marks this stream as a screen share
    val isRemoteScreenSharing: Boolean
        get() = parentUid != SCREEN_SHARER_IDENTIER

    /**
     * Equality and hashCode use only uid, so entries with a different userName or parentUid count
     * as the same streamer in sets, maps and list lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LiveStreamActiveStreamer
        return uid == other.uid
    }

    override fun hashCode(): Int {
        return uid
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes uid, then userName, then parentUid; createFromParcel reads them back in this exact
     * order, so change both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(uid)
            writeString(userName)
            writeInt(parentUid)
        }
    }

    class Creator : Parcelable.Creator<LiveStreamActiveStreamer> {
        override fun createFromParcel(parcel: Parcel): LiveStreamActiveStreamer {
            return LiveStreamActiveStreamer(parcel.readInt(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<LiveStreamActiveStreamer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val SCREEN_SHARER_IDENTIER = 0

        @JvmField
        val CREATOR: Parcelable.Creator<LiveStreamActiveStreamer> = Creator()
    }
}
