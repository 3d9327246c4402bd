/*
 * Holds a join-private response read from JSON. Each field has a default, an unspecified status or
 * null, so it can be built with no arguments.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

data class JoinPrivatePayload(
    @SerializedName("video_call_status") val videoCallStatus: VideoCallStatus = VideoCallStatus.VIDEO_CALL_STATUS_UNSPECIFIED,
    @SerializedName("video_call") val videoCall: CallStarted.VideoCall? = null,
    @SerializedName("conversation") val conversation: Conversation? = null,
)
