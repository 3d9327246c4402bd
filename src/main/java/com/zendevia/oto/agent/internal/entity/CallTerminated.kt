/*
 * Carries the data of a terminated video call, read from JSON through the Gson names and passed
 * between Android components as a Parcelable. The outer writer delegates to Conversation and then
 * to VideoCall, and finally appends the visitor id. The creator reads the same pieces in the same
 * order from one shared parcel, so the writer and the reader must change together.
 */
package com.zendevia.oto.agent.internal.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

internal data class CallTerminated(
    @SerializedName("conversation")
    val conversation: Conversation,
    @SerializedName("video_call")
    val videoCall: VideoCall,
    @SerializedName("visitor_id")
    @Deprecated("The id of the visitor the agent was interacting with.")
    val visitorId: String,
) : Parcelable {
    data class VideoCall(
        @SerializedName("conversation_id") val conversationId: String,
        @SerializedName("id") val id: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        @SuppressLint("MissingSuperCall")
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This write order is the read order in createFromParcel below; swapping either side
            // swaps the two ids.
            dest.writeString(conversationId)
            dest.writeString(id)
        }

        companion object CREATOR : Parcelable.Creator<VideoCall> {
            /**
             * Both strings must be non-null in the parcel, otherwise !! throws
             * NullPointerException.
             */
            override fun createFromParcel(source: Parcel) = VideoCall(
                conversationId = source.readString()!!,
                id = source.readString()!!
            )

            override fun newArray(size: Int): Array<VideoCall?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    @SuppressLint("MissingSuperCall")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        conversation.writeToParcel(parcel, flags)
        videoCall.writeToParcel(parcel, flags)
        parcel.writeString(visitorId)
    }

    companion object CREATOR : Parcelable.Creator<CallTerminated> {
        /**
         * Each nested creator advances the shared parcel position, so this relies on each one
         * consuming exactly what its writer wrote.
         */
        override fun createFromParcel(parcel: Parcel) = CallTerminated(
            conversation = Conversation.CREATOR.createFromParcel(parcel),
            videoCall = VideoCall.CREATOR.createFromParcel(parcel),
            visitorId = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<CallTerminated?> = arrayOfNulls(size)
    }
}
