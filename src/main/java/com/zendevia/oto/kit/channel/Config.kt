/*
 * Holds Gson-mapped settings: a monitoring permission, optional privacy and terms URLs, and a
 * camera permission that defaults to always allow. The class is also made Parcelable by hand.
 * writeToParcel writes all four fields as strings, with enums written by name, and Creator reads
 * them back in the same order, so the two must change together.
 */
package com.zendevia.oto.kit.channel

import android.os.Parcel
import android.os.Parcelable

import com.zendevia.oto.agent.internal.entity.MonitoringPermission
import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("monitoring_permission")
    val monitoringPermission: MonitoringPermission,
    @SerializedName("privacy_url")
    val privacyUrl: String?,
    @SerializedName("terms_and_conditions_url")
    val termsAndConditionsUrl: String?,
    @SerializedName("camera_permission")
    val cameraPermission: CameraPermission = CameraPermission.CAMERA_PERMISSION_ALWAYS_ALLOW
) : Parcelable {
    class Creator : Parcelable.Creator<Config> {
        /**
         * valueOf throws on a name that is not a constant, and the non-null assertions need a
         * non-null enum name in the parcel.
         */
        override fun createFromParcel(parcel: Parcel) = Config(
            monitoringPermission = MonitoringPermission.valueOf(parcel.readString()!!),
            privacyUrl = parcel.readString(),
            termsAndConditionsUrl = parcel.readString(),
            cameraPermission = CameraPermission.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<Config>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel, flags: Int
    ) = parcel.run {
        writeString(monitoringPermission.name)
        writeString(privacyUrl)
        writeString(termsAndConditionsUrl)
        writeString(cameraPermission.name)
    }
}
