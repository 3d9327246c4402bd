/*
 * Gson-mapped channel record that can be written to and restored from a Parcel. writeToParcel
 * flattens booleans to ints and writes the nested Config inline, and CREATOR reads the fields back
 * in the same sequence to rebuild the constructor arguments. contentToString exposes the name, and
 * toAllowedChannel narrows the record to its encoded id and name.
 */
package com.velsalin.library.camera.framework.auth.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.base.model.AllowedChannel

data class Channel(
    @SerializedName("aggregator")
    val aggregator: Boolean = false,
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("bio")
    val bio: String? = "",
    @SerializedName("business_id")
    val businessId: String = "",
    @SerializedName("config")
    val config: Config = Config(),
    @SerializedName("country")
    val country: String? = "",
    @SerializedName("encoded_id")
    val encodedId: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("linked")
    val linked: Boolean = false,
    @SerializedName("linked_channels_count")
    val linkedChannelsCount: Int = 0,
    @SerializedName("marketplace")
    val marketplace: Boolean = false,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("username")
    val username: String = ""
) : Parcelable, ContentToString {

    override fun contentToString(): String {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the parcel format: createFromParcel reads in exactly this sequence, so
     * adding, removing or reordering a field needs the same change there, or later values are read
     * at shifted positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Booleans are stored as 1 for true and 0 for false; the reader treats any non-zero
            // int as true.
            writeInt(if (aggregator) 1 else 0)
            writeString(avatarUrl)
            writeString(bio)
            writeString(businessId)
            // Config writes its single string straight into this parcel with no class name, so the
            // reader must call Config.CREATOR at this same position rather than readParcelable.
            config.writeToParcel(parcel, flags)
            writeString(country)
            writeString(encodedId)
            writeString(id)
            writeInt(if (linked) 1 else 0)
            writeInt(linkedChannelsCount)
            writeInt(if (marketplace) 1 else 0)
            writeString(name)
            writeString(updatedAt)
            writeString(username)
        }
    }

    /**
     * Uses encodedId, not id, together with name as AllowedChannel's two constructor arguments.
     */
    fun toAllowedChannel(): AllowedChannel {
        return AllowedChannel(encodedId, name)
    }


    data class Config(
            @SerializedName("ui_player_style")
            val uiPlayerStyle: String = ""
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Config> {

                override fun createFromParcel(parcel: Parcel): Config {
                    return Config(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Config?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Known values for uiPlayerStyle; the field itself is a free string whose empty
             * default matches neither.
             */
            const val UI_PLAYER_STYLE_CLASSIC = "classic"
            const val UI_PLAYER_STYLE_MODERN = "modern"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uiPlayerStyle)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> =
            object : Parcelable.Creator<Channel> {

                // Arguments are positional and follow writeToParcel's order; bio and country are
                // the only nullable strings, so they alone are read without the non-null
                // assertion.
                override fun createFromParcel(parcel: Parcel): Channel {
                    return Channel(
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        Config.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Channel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
