/*
 * Extension helpers that classify visitors and statuses. They decide who counts as online and
 * which visitors belong in the request or feed lists. The display helpers fetch a Context through
 * Humming.visit on each read.
 */
@file:JvmName("VisitorsPayloadKt")

package com.zendevia.oto.agent.internal.entity

import android.content.Context

import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.commonui.R

internal fun VideoCallStatus.isDialing(): Boolean {
    return this == VideoCallStatus.VIDEO_CALL_STATUS_DIALING
}

internal fun VisitorStatus.isOnline(): Boolean {
    return this == VisitorStatus.VISITOR_STATUS_ACTIVE
            || this == VisitorStatus.VISITOR_STATUS_INACTIVE
}

/**
 * A missed call always qualifies. Otherwise a conversation is required, and it qualifies when
 * unassigned or assigned to agentId.
 */
internal fun Visitor.hasCanHandleRequest(agentId: String): Boolean {
    if (hasMissedCall) return true
    conversation ?: return false
    if (conversation.agentId.isNullOrBlank()) return true

    return conversation.agentId.equals(agentId)
}

/**
 * Blocked visitors are excluded. Others show for a missed call without a conversation, or for an
 * unassigned conversation.
 */
internal val Visitor.showInRequest: Boolean
    get() = !isBlocked
            && (conversation == null && hasMissedCall || conversation != null && conversation.agentId.isNullOrBlank())

internal val Visitor.showInFeeds: Boolean
    get() = conversation?.agentId.isNullOrBlank()

internal val Visitor.formattedName: CharSequence
    get() {
        val context = Humming.visit(Context::class, null, emptyArgs())
        return this.generateVisitorName(context)
    }

internal val Visitor.formattedLocation: CharSequence
    get() = location?.cityAndCountry?.takeIf { it.isNotBlank() }
        ?: Humming.visit(Context::class, null, emptyArgs()).getString(R.string.oto_unknown)
