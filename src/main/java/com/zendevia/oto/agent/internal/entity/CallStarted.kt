/*
 * Gson-mapped payload for a started video call, nesting the call's id, conversation id and Agora
 * credential.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

data class CallStarted(
    @SerializedName("video_call") val videoCall: VideoCall
) {
    /**
     * AgentJoinPrivateReply reuses this type for its nullable video call field.
     */
    data class VideoCall(
        @SerializedName("credential") val credential: Credential,
        @SerializedName("id") val id: String,
        @SerializedName("conversation_id") val conversationId: String
    ) {
        data class Credential(
            @SerializedName("agora") val agora: Agora
        ) {
            /**
             * Agora channel name, token and integer uid used to join the call.
             */
            data class Agora(
                @SerializedName("channel") val channel: String,
                @SerializedName("token") val token: String,
                @SerializedName("uid") val uid: Int
            )
        }
    }
}
