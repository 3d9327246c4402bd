/*
 * Describes a visitor feed that Gson parses, Android passes as a Parcel, and callers can sort. In
 * the Parcel, booleans are stored as ints 1 or 0 and read back as nonzero checks. Fields are read
 * in the same order writeToParcel writes them.
 */
package com.zendevia.oto.agent.internal.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VisitorFeed(
    @SerializedName("default") val default: Boolean = false,
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("subscribed") val subscribed: Boolean = false,
    @SerializedName("subscription_count") val subscriptionCount: Int = 0
) : Parcelable, Comparable<VisitorFeed> {

    /**
     * The operands are swapped so that default feeds sort first. Ties fall to name and then id.
     * For example, a non-default feed named "A" sorts after a default feed named "Z".
     */
    override fun compareTo(other: VisitorFeed): Int {
        val defaultResult = other.default.compareTo(default)
        if (defaultResult != 0) {
            return defaultResult
        }
        val nameComparison = name.compareTo(other.name)
        if (nameComparison != 0) {
            return nameComparison
        }
        return id.compareTo(other.id)
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (default) 1 else 0)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (subscribed) 1 else 0)
        parcel.writeInt(subscriptionCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VisitorFeed> {
        override fun createFromParcel(parcel: Parcel): VisitorFeed {
            return VisitorFeed(parcel)
        }

        override fun newArray(size: Int): Array<VisitorFeed?> {
            return arrayOfNulls(size)
        }
    }
}
