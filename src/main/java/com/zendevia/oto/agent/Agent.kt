package com.zendevia.oto.agent

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The agent: the signed-in user as the provider builds it, or a conversation's "agent" as Gson
 * reads it. [id] is the user's encoded id.
 */
data class Agent(
    @SerializedName("id")
    val encodedUserId: String = "",
    @SerializedName("name")
    val agentName: String = "",
) : Parcelable {
    val id: String
        get() = encodedUserId

    val name: String
        get() = agentName

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(encodedUserId)
        dest.writeString(agentName)
    }

    companion object CREATOR : Parcelable.Creator<Agent> {
        override fun createFromParcel(source: Parcel) = Agent(
            encodedUserId = source.readString()!!,
            agentName = source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Agent>(size)
    }
}
