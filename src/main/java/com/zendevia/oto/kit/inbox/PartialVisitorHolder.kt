/*
 * Renders one inbox visitor as a list row and provides the helpers that row uses: name and
 * location text, status icon, identity and content checks, and conversion to a full Visitor.
 * onBind sets every view it touches on each bind, so a recycled row keeps nothing from its
 * previous item. The answer button passes the visitor id to answerCall, and a tap on the row opens
 * the monitor for the matching Visitor.
 */
package com.zendevia.oto.kit.inbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.adapter.KHolder
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.commonui.EmojiUtil
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.databinding.OtoItemPartialVisitorBinding
import com.zendevia.oto.kit.monitor.OtoMonitorActivity

/**
 * The visitor's face and "Guest" with the last four characters of its id, as Visitor.generateVisitorName.
 */
internal fun getFormattedName(visitor: PartialVisitor): CharSequence {
    // The Context comes from Humming, so no view is needed here. For visitorId "a1b2c3d4" the
    // suffix given to oto_guest is "C3D4", and an id shorter than four characters is used whole.
    val context = Humming.visit(Context::class, null, emptyArgs())
    return EmojiUtil.mapIdToAnimalFace(visitor.visitorId) +
        context.getString(R.string.oto_guest, visitor.visitorId.takeLast(4).uppercase())
}

/**
 * A missing location and a blank cityAndCountry both fall back to the oto_unknown string.
 */
private fun getLocation(context: Context, visitor: PartialVisitor): CharSequence =
    visitor.location?.cityAndCountry?.takeIf { it.isNotBlank() } ?: context.getString(R.string.oto_unknown)

/**
 * The checks run in order, so a blocked visitor gets the block icon even while dialing or in
 * conversation, and dialing takes precedence over in conversation.
 */
private fun getStatusIconRes(visitor: PartialVisitor): Int = when {
    visitor.isBlocked -> R.drawable.ic_block
    visitor.isDialing -> com.zendevia.oto.common.R.drawable.oto_agent_kit_status_dialing_v2
    visitor.inConversation -> com.zendevia.oto.common.R.drawable.oto_agent_kit_status_message_v2
    else -> R.drawable.oto_agent_kit_status_offline_v2
}

/** Identity is visitorId alone. */
internal fun PartialVisitor.areSame(other: PartialVisitor): Boolean = visitorId == other.visitorId

internal fun PartialVisitor.areContentSame(other: PartialVisitor): Boolean = this == other

/** The visitor as [server] lists them, else built from this row. */
internal fun PartialVisitor.toVisitor(server: AgentServer): Visitor =
    server.allVisitorsFlow.value.unbox.find { it.visitorId == visitorId } ?: Visitor(visitorId = visitorId, location = location, isBlocked = isBlocked)

/** A row of the inbox: name, location, last message, unread count, and the answer button while dialing; a tap opens the visitor's monitor. */
internal class PartialVisitorHolder private constructor(
    private val binding: OtoItemPartialVisitorBinding,
    private val answerCall: (visitorId: String) -> Unit
) : KHolder<PartialVisitor>(binding.root) {

    constructor(parent: ViewGroup, answerCall: (visitorId: String) -> Unit) : this(
        OtoItemPartialVisitorBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        answerCall
    )

    override fun onBind(item: PartialVisitor, position: Int, payloads: List<Any>) {
        val context = itemView.context
        binding.root.alpha = if (item.isBlocked) 0.5f else 1f
        binding.statusIcon.setImageResource(getStatusIconRes(item))
        binding.name.text = getFormattedName(item)
        binding.location.text = getLocation(context, item)
        binding.lastMessage.text = item.lastMessage ?: ""
        // A blank message hides the view even though its text was still set just above.
        binding.lastMessage.visibility = if (item.lastMessage.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.redDot.visibility = if (item.unreadMessageCount > 0) View.VISIBLE else View.GONE
        binding.redDot.text = item.unreadMessageCount.toString()
        binding.assigned.visibility = if (item.isTakenByAnotherAgent) View.VISIBLE else View.GONE
        binding.assigned.setText(R.string.taken_by_another_agent_tip)
        // The feed label and the remaining count are always hidden in this row.
        binding.feedLabelContainer.visibility = View.GONE
        binding.remainCount.visibility = View.GONE
        binding.answerCall.visibility = if (item.isDialing) View.VISIBLE else View.GONE
        binding.answerCall.setOnClickListener { answerCall(item.visitorId) }
        // The AgentServer is looked up when the row is tapped, so toVisitor searches the visitor
        // list as it stands at that moment rather than at bind time.
        itemView.setOnClickListener { OtoMonitorActivity.start(context, item.toVisitor(Humming.visit(AgentServer::class, null, emptyArgs()))) }
    }
}
