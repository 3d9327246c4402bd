/*
 * Holds the provider-specific part of a live stream: active streamers, a uid, two tokens and an
 * optional list of streamer uids. It is nested inside LiveStream, and LiveStream's Creator calls
 * this CREATOR directly on the shared parcel. Its reads must therefore use up exactly what
 * writeToParcel wrote, in the same order: streamer count and streamers, uid, the two strings, then
 * the flagged uid list.
 */
package com.velsalin.library.camera.framework.livestream

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer

import java.util.ArrayList

data class LiveStreamProviderPayload(
    @SerializedName("active_streamers")
    val activeStreamers: List<LiveStreamActiveStreamer> = listOf(),
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("publisher_token")
    val publishToken: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("active_streamers_uids")
    val activeStreamerUIDs: List<Int>? = listOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStreamProviderPayload> = Creator()
    }

    class Creator : Parcelable.Creator<LiveStreamProviderPayload> {
        override fun createFromParcel(parcel: Parcel): LiveStreamProviderPayload =
            LiveStreamProviderPayload(
                parcel.run {
                    val count = readInt()
                    // activeStreamers is non-null, so it is written with no presence flag, only a
                    // count. readParcelable may return null, so the list is built as nullable and
                    // cast to List<LiveStreamActiveStreamer> without checking its elements.
                    ArrayList<LiveStreamActiveStreamer?>(count).apply {
                        for (i in 0 until count) {
                            add(i, readParcelable(LiveStreamProviderPayload::class.java.classLoader))
                        }
                    } as List<LiveStreamActiveStreamer>
                },
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // Presence flag: 0 means the list was null
                    if (readInt() == 0) {
                        return@run null
                    }
                    // After a flag of 1, the list is a count followed by that many ints; for
                    // example, the list [7, 9] is written as 1, 2, 7, 9.
                    val count = readInt()
                    ArrayList<Int>(count).apply {
                        for (i in 0 until count) {
                            add(i, readInt())
                        }
                    }
                }
            )

        override fun newArray(size: Int): Array<LiveStreamProviderPayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(activeStreamers.size)
            activeStreamers.forEach {
                // writeParcelable also writes each element's class name, and readParcelable on the
                // reading side uses it.
                writeParcelable(it, flags)
            }
            writeInt(uid)
            writeString(publishToken)
            writeString(this@LiveStreamProviderPayload.token)

            // Presence flag (1 = present, 0 = null), then size and elements
            activeStreamerUIDs
                ?.also { writeInt(1) }
                ?.apply {
                    // Inside this apply the receiver is the list, so size is the list's size and
                    // writeInt goes to the outer Parcel. The elvis writeInt(0) runs only when the
                    // list is null, because also and apply both return the list.
                    writeInt(size)
                    forEach{
                        writeInt(it)
                    }
                }
                ?: writeInt(0)
        }
    }
}
