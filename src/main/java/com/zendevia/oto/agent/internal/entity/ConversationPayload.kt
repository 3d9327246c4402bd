/*
 * Wraps a single Conversation under the JSON key conversation and parcels it by delegating
 * entirely to Conversation, so its parcel layout is exactly Conversation's.
 */
package com.zendevia.oto.agent.internal.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConversationPayload(
    @SerializedName("conversation")
    val conversation: Conversation,
) : Parcelable {
    override fun describeContents() = 0

    @SuppressLint("MissingSuperCall")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        conversation.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConversationPayload> {
        /**
         * No fields of its own are read; the whole parcel segment belongs to Conversation.CREATOR.
         */
        override fun createFromParcel(source: Parcel) = ConversationPayload(
            Conversation.CREATOR.createFromParcel(source),
        )
        override fun newArray(size: Int) = arrayOfNulls<ConversationPayload>(size)
    }
}
