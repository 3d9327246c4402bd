/*
 * Works out each value a visitor row shows (status icon, name colour, red dot, labels, answer
 * button, opacity) with small top-level functions of a `Visitor`. `VisitorViewHolderV3.onBind`
 * applies those values to the row views. `areContentSame` compares two visitors through mostly the
 * same functions, so content counts as changed when those derived values differ, not when the
 * underlying fields differ. `areSame` matches rows by `visitorId` alone. Owner labels go through a
 * lazily created `VisitorFeedLabelAdapter`, with any labels it does not hold counted in a "+N"
 * badge.
 */
package com.zendevia.oto.kit.visitor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.zendevia.oto.agent.internal.entity.VideoCallStatus
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.formattedLocation
import com.zendevia.oto.agent.internal.entity.formattedName
import com.zendevia.oto.agent.internal.entity.isOnline
import com.zendevia.oto.common.adapter.KHolder
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.databinding.OtoItemVisitorV3Binding
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.kit.visitor.datail.VisitorDetailFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Blocked is checked first, so a blocked visitor who is dialing still shows the block icon. A
 * visitor matching no branch falls through to the offline icon.
 */
private fun getStatusIconRes(visitor: Visitor): Int {
    return when {
        visitor.isBlocked -> R.drawable.ic_block
        visitor.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING -> {
            com.zendevia.oto.common.R.drawable.oto_agent_kit_status_dialing_v2
        }

        visitor.conversation != null -> {
            com.zendevia.oto.common.R.drawable.oto_agent_kit_status_message_v2
        }

        visitor.hasMissedCall -> {
            com.zendevia.oto.common.R.drawable.oto_agent_kit_status_missed_call
        }
        // Comparing the safe call to `true` treats a null `status` the same as not online.
        visitor.status?.isOnline() == true -> {
            com.zendevia.oto.common.R.drawable.oto_agent_kit_status_online_v2
        }
        else -> R.drawable.oto_agent_kit_status_offline_v2
    }
}

/**
 * Returns a colour resource id, not a colour; `onBind` resolves it through `context.getColor`.
 */
private fun getNameColorRes(visitor: Visitor): Int {
    return if (visitor.hasMissedCall && visitor.videoCallStatus != VideoCallStatus.VIDEO_CALL_STATUS_DIALING) {
        R.color.oto_text_red
    } else {
        R.color.oto_text_grey
    }
}

private fun getLastMessage(visitor: Visitor): CharSequence? {
    return null
}

private fun getShowRedDot(visitor: Visitor): Boolean {
    return visitor.conversation != null
}


/**
 * `toList` gives a `List`, so `areContentSame` compares labels element by element in order.
 */
private fun getLabels(visitor: Visitor) = visitor.owners.toList()

private fun getShowAnswerCall(visitor: Visitor): Boolean {
    return visitor.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING
}

private fun getShowLastMessage(visitor: Visitor): Boolean {
    return getLastMessage(visitor)?.isNotBlank() == true
}

/**
 * Blocked visitors are drawn at half opacity.
 */
private fun getAlpha(visitor: Visitor) = if (visitor.isBlocked) 0.5f else 1f

fun Visitor.areSame(other: Visitor): Boolean {
    return visitorId == other.visitorId
}

/**
 * Alpha is not compared here, but a change in `isBlocked` always changes `getStatusIconRes`, so it
 * still counts as a content change.
 */
fun Visitor.areContentSame(other: Visitor): Boolean {
    return getShowAnswerCall(this) == getShowAnswerCall(other) &&
            getShowRedDot(this) == getShowRedDot(other) &&
            getLastMessage(this) == getLastMessage(other) &&
            getStatusIconRes(this) == getStatusIconRes(other) &&
            formattedName == other.formattedName &&
            getNameColorRes(this) == getNameColorRes(other) &&
            formattedLocation == other.formattedLocation &&
            getLabels(this) == getLabels(other)
}

/**
 * The private constructor takes a ready binding; callers use the secondary constructor, which
 * inflates one from `parent` without attaching it.
 */
class VisitorViewHolderV3 private constructor(
    private val binding: OtoItemVisitorV3Binding,
    private val answerCall: (visitorId: String) -> Unit
) : KHolder<Visitor>(binding.root) {

    /**
     * Read from `itemView` on each access, so it is the context of the view currently holding the
     * row.
     */
    private val context: Context get() = itemView.context

    constructor(
        parent: ViewGroup,
        answerCall: (visitorId: String) -> Unit
    ) : this(
        binding = OtoItemVisitorV3Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        answerCall
    )

    /**
     * Every view and listener is set on each call, so a recycled holder keeps no state or click
     * target from the visitor it showed before.
     */
    override fun onBind(item: Visitor, position: Int, payloads: List<Any>) {
        binding.root.alpha = getAlpha(item)

        binding.statusIcon.setImageResource(getStatusIconRes(item))

        binding.name.apply {
            setTextColor(context.getColor(getNameColorRes(item)))
            text = item.formattedName
            setOnClickListener { showVisitorDetail(item) }
        }

        binding.location.text = item.formattedLocation

        binding.redDot.visibility = if (getShowRedDot(item)) View.VISIBLE else View.GONE

        binding.lastMessage.apply {
            visibility = if (getShowLastMessage(item)) View.VISIBLE else View.GONE
            text = getLastMessage(item) ?: ""
        }

        binding.answerCall.apply {
            visibility = if (getShowAnswerCall(item)) View.VISIBLE else View.GONE
            setOnClickListener { onAnswerCall(item) }
        }

        bindFeedLabels(item)

        itemView.setOnClickListener {
            launchMonitorPage(item)
        }
    }

    private fun bindFeedLabels(visitor: Visitor) {
        val labels = getLabels(visitor)

        // With no labels, both the label row and the "+N" badge are hidden and adapter setup is
        // skipped, so a holder that only ever shows visitors without owners never creates the
        // adapter.
        if (labels.isEmpty()) {
            binding.feedLabel.visibility = View.GONE
            binding.remainCount.visibility = View.GONE
        } else {
            binding.feedLabel.visibility = View.VISIBLE
            with(binding.feedLabel) {
                val currentLayoutManager = layoutManager
                if (currentLayoutManager == null) {
                    layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.NOWRAP)
                }

                if (adapter == null) {
                    adapter = VisitorFeedLabelAdapter(context)
                }

                (adapter as VisitorFeedLabelAdapter).let {
                    it.submitItems(labels)

                    // Labels that the adapter does not show are summarised as "+N"
                    val remainLabelCount =
                        labels.size - it.itemCount
                    binding.remainCount.apply {
                        visibility = if (remainLabelCount > 0) View.VISIBLE else View.GONE
                        text = "+${remainLabelCount}"
                    }
                }
            }
        }
    }

    private fun showVisitorDetail(item: Visitor) {
        // If the row's context is not a `FragmentActivity`, there is no fragment manager and
        // tapping the name does nothing.
        val fragmentManager = (itemView.context as? FragmentActivity)?.supportFragmentManager
            ?: return
        VisitorDetailFragment.show(item, fragmentManager)
    }

    private fun launchMonitorPage(item: Visitor) {
        OtoMonitorActivity.start(context, item)
    }

    /**
     * Only the visitor id is passed out; the owner of `answerCall` decides how to answer.
     */
    private fun onAnswerCall(item: Visitor) {
        answerCall.invoke(item.visitorId)
    }
}
