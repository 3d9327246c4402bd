package com.zendevia.oto.agent.internal.entity

/**
 * isOnline() counts ACTIVE and INACTIVE as online. UNSPECIFIED and OFFLINE are not online.
 */
enum class VisitorStatus {
    /**
     * The status is unspecified.
     */
    VISITOR_STATUS_UNSPECIFIED,

    /**
     * Visitor is active(webapp in foreground).
     */
    VISITOR_STATUS_ACTIVE,

    /**
     * Visitor is inactive(webapp in background).
     */
    VISITOR_STATUS_INACTIVE,

    /**
     * Visitor is offline, used when visitor's disconnected and offline event has been sent to user client.
     */
    VISITOR_STATUS_OFFLINE
}
