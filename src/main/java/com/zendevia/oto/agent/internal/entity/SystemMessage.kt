/*
 * Parcelable system message made of text content and a type. The type is written as its enum
 * constant name and restored with valueOf. Renaming a SystemMessageType constant therefore breaks
 * reading parcels written under the old name.
 */
package com.zendevia.oto.agent.internal.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SystemMessage(
    @SerializedName("content") val content: String,
    @SerializedName("type") val type: SystemMessageType
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(type.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SystemMessage> =
            object : Parcelable.Creator<SystemMessage> {
                override fun createFromParcel(parcel: Parcel): SystemMessage {
                    // Reads content, then the type name, in writeToParcel's order; valueOf throws
                    // IllegalArgumentException for a name it does not know.
                    return SystemMessage(
                        parcel.readString()!!,
                        SystemMessageType.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<SystemMessage?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
