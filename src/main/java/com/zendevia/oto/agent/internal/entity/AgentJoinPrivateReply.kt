/*
 * Gson-mapped reply to a private join, carrying the video call status with an optional call and
 * conversation.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

/**
 * Only the video call status is declared non-null; the call and conversation may be absent.
 */
internal data class AgentJoinPrivateReply (
        @SerializedName("video_call_status")
        val videoCallStatus: VideoCallStatus,
        @SerializedName("video_call")
        val videoCall: CallStarted.VideoCall?,
        @SerializedName("conversation")
        val conversation: Conversation?
)
