/*
 * Models a live event (its products, status, schedule, name, feature flags and optional replay URL
 * and base video state), filled by Gson from snake_case keys and passed between components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must visit the fields in identical order,
 * because a Parcel stores values by position, not by name.
 */
package com.velsalin.library.content.management.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveStreamInfo(
    @SerializedName("products")
    val products: List<ProductInfo>,
    @SerializedName("status")
    val status: String,
    @SerializedName("scheduled_at")
    val scheduledAt: String,
    @SerializedName("event_name")
    val eventName: String,
    @SerializedName("viewers_count_enabled")
    val viewersCountEnabled: Boolean,
    @SerializedName("chat_enabled")
    val chatEnabled: Boolean,
    @SerializedName("chat_in_replay_enabled")
    val chatInReplayEnabled: Boolean,
    @SerializedName("replay_enabled")
    val replayEnabled: Boolean,
    @SerializedName("replay_url")
    val replayUrl: String?,
    @SerializedName("base_video_state")
    val baseVideoState: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A count prefix tells the reader how many ProductInfo blocks follow; for two products
            // it writes 2, then each product's fields via ProductInfo.writeToParcel.
            writeInt(products.size)
            products.forEach {
                it.writeToParcel(parcel, flags)
            }

            writeString(status)
            writeString(scheduledAt)
            writeString(eventName)
            // Booleans are written as 1 or 0 and read back with != 0, so any nonzero int becomes
            // true.
            writeInt(if (viewersCountEnabled) 1 else 0)
            writeInt(if (chatEnabled) 1 else 0)
            writeInt(if (chatInReplayEnabled) 1 else 0)
            writeInt(if (replayEnabled) 1 else 0)
            writeString(replayUrl)
            writeString(baseVideoState)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveStreamInfo> {
        override fun createFromParcel(parcel: Parcel): LiveStreamInfo {
            // status, scheduledAt and eventName are read with !!, so a null in those slots throws
            // NullPointerException, while replayUrl and baseVideoState may come back null.
            return LiveStreamInfo(
                mutableListOf<ProductInfo>().apply {
                    // Reads the count, then calls ProductInfo.CREATOR once per product to consume
                    // exactly the blocks written before status.
                    parcel.readInt().let { productsCount ->
                        repeat(productsCount) {
                            ProductInfo.CREATOR.createFromParcel(parcel).let { productInfoData ->
                                add(productInfoData)
                            }
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveStreamInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStreamInfo> = Creator()
    }
}
