/*
 * Holds a client app id as video call parameters, with value equality from the data class.
 */
package com.zendevia.oto.agent

public data class VideoCallParams(
    val clientAppId: String
)
