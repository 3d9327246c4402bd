package com.zendevia.oto.agent.internal.entity

/**
 * Only VIDEO_CALL_STATUS_DIALING counts for isDialing(). RINGING, where the visitor rings the
 * agent, does not.
 */
enum class VideoCallStatus {

    /**
     * Status is unspecified.
     */
    VIDEO_CALL_STATUS_UNSPECIFIED,

    /**
     * The visitor is not on any video call.
     */
    VIDEO_CALL_STATUS_IDLE,

    /**
     * The visitor is on a video call.
     */
    VIDEO_CALL_STATUS_ON_CALL,

    /**
     * Agent's ringing with the visitor.
     */
    VIDEO_CALL_STATUS_DIALING,

    /**
     * Visitor's ringing with the agent.
     */
    VIDEO_CALL_STATUS_RINGING,

    /**
     * JUST INTERNAL! Agent has acknowledged a video call request and is currently in the process of joining the
     * call.
     */
    VIDEO_CALL_STATUS_TAKING_CALL
}
