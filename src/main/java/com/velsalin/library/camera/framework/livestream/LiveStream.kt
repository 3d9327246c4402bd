/*
 * Holds one live stream record that Gson fills from snake_case JSON keys and that can be passed
 * between Android components as a Parcelable. writeToParcel writes every field in a fixed order
 * and puts a presence int before each nullable nested object. Creator.createFromParcel reads the
 * fields back in that same order, so adding, removing or reordering a field means changing both
 * methods together.
 */
package com.velsalin.library.camera.framework.livestream

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiveStream constructor(
    @SerializedName("video_id")
    val videoId: String,
    @SerializedName("stream_key")
    val streamKey: String,
    val status: String,
    val id: String,
    @SerializedName("live_stream_token")
    val liveStreamToken: String,
    @SerializedName("server_url")
    val serverUrl: String,
    @SerializedName("host_dashboard_url")
    val hostDashboardUrl: String? = null,
    @SerializedName("provider")
    var provider: String,
    @SerializedName("provider_info")
    var providerInfo: LiveStreamProviderPayload? = null,
    @SerializedName("content_moderation_enabled")
    val contentModerationEnabled: Boolean,
    @SerializedName("content_moderation_settings")
    val contentModerationSetting: ContentModerationSetting?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStream> = Creator()
    }

    class Creator : Parcelable.Creator<LiveStream> {
        /**
         * Each constructor argument reads the next value in the order writeToParcel wrote it.
         * Every string except hostDashboardUrl is asserted non-null with !!. For each nested
         * object, a 0 flag gives null; otherwise that type's own CREATOR reads its fields straight
         * from the same parcel position.
         */
        override fun createFromParcel(parcel: Parcel): LiveStream =
            LiveStream(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else LiveStreamProviderPayload.CREATOR.createFromParcel(parcel),
                (parcel.readInt() != 0),
                if (parcel.readInt() == 0) null else ContentModerationSetting.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<LiveStream?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(videoId)
            writeString(streamKey)
            writeString(status)
            writeString(id)
            writeString(liveStreamToken)
            writeString(serverUrl)
            // hostDashboardUrl is the only nullable string here, so it is the only one read back
            // without !!.
            writeString(hostDashboardUrl)
            writeString(provider)

            // Nullable payloads are preceded by a presence flag (1 = present, 0 = null)
            providerInfo?.let {
                writeInt(1)
                // The nested payload is written right after its flag so the reader's nested
                // CREATOR consumes it next.
                it.writeToParcel(out, flags)
            } ?: run {
                writeInt(0)
            }

            // The Boolean is stored as 1 or 0, and the reader takes any nonzero int as true.
            writeInt(if (contentModerationEnabled) 1 else 0)
            contentModerationSetting?.let {
                writeInt(1)
                it.writeToParcel(out, flags)
            } ?: run {
                writeInt(0)
            }

        }
    }
}
