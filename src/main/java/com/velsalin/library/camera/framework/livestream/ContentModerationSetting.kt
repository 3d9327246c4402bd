/*
 * Holds content moderation settings mapped from JSON by their Gson field names and passed between
 * Android components as a Parcelable.
 */
package com.velsalin.library.camera.framework.livestream

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentModerationSetting (
    @SerializedName("auto_ban_timer") val autoBanTimer: Int = 10,
    @SerializedName("content_moderation_level") val contentModerationLevel: String?
) : Parcelable {
    companion object CREATOR: Parcelable.Creator<ContentModerationSetting> {
        override fun createFromParcel(parcel: Parcel): ContentModerationSetting {
            // Reads fields in the order writeToParcel writes them, int then string; changing only
            // one of the two orders misaligns the data.
            return ContentModerationSetting(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ContentModerationSetting?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero, as the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(autoBanTimer)
        out.writeString(contentModerationLevel)
    }
}
