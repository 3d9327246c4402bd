/*
 * Data class holding a single visitor ID, usable wherever a SharedMessageAction is expected.
 */
package com.zendevia.oto.tc

data class StartAnotherVideoCall(
    val visitorId: String
) : SharedMessageAction
