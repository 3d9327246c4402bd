/*
 * Holds a conversation with its optional agent and parcels it field by field. Readers must consume
 * the fields in the order writeToParcel writes them.
 */
package com.zendevia.oto.agent.internal.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.zendevia.oto.agent.Agent
import com.google.gson.annotations.SerializedName

data class Conversation(
    @SerializedName("agent")
    val agent: Agent? = null,
    @SerializedName("id")
    val id: String,
    @SerializedName("visitor_id")
    val visitorId: String,
    @SerializedName("business_membership_id")
    val businessMembershipId: String? = null,
): Parcelable {
    val agentId: String?
        get() = agent?.id

    override fun describeContents() = 0

    @SuppressLint("MissingSuperCall")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An int marker records whether Agent data follows. createFromParcel treats 0 as no agent
        // and any other value as a call to Agent.CREATOR.
        if (agent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            agent.writeToParcel(dest, flags)
        }
        dest.writeString(id)
        dest.writeString(visitorId)
        // businessMembershipId may be null, and readString gives it back as null; id and visitorId
        // are read with !! and throw on null.
        dest.writeString(businessMembershipId)
    }

    companion object CREATOR : Parcelable.Creator<Conversation> {
        override fun createFromParcel(source: Parcel) = Conversation(
            agent = if (source.readInt() == 0) null else Agent.CREATOR.createFromParcel(source),
            id = source.readString()!!,
            visitorId = source.readString()!!,
            businessMembershipId = source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Conversation>(size)
    }
}
