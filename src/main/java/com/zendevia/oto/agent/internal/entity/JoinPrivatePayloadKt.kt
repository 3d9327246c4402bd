/*
 * Gives the visitor id of a join-private payload, or null when its conversation is null.
 */
@file:JvmName("JoinPrivatePayloadKt")

package com.zendevia.oto.agent.internal.entity

internal val JoinPrivatePayload.visitorId: String?
    get() = conversation?.visitorId
