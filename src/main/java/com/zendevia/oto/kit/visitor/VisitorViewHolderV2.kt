/*
 * Shows one visitor as a row in a RecyclerView list: the `create` factory inflates the row layout
 * and `bind` fills it in from a `Visitor`. `bind` runs three companion helpers in turn. They set
 * the status indicator and name colour, the name, location and conversation icon, and whether the
 * answer button shows. It then attaches click listeners that open the visitor detail dialog, open
 * the monitor screen or report the visitor id through `answerCallback`. Last, it fills the owner
 * label row. That row's layout manager and adapter are created once per holder and reused on every
 * later bind.
 */
package com.zendevia.oto.kit.visitor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.agent.internal.entity.VideoCallStatus
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.R
import com.zendevia.oto.kit.databinding.OtoItemVisitorV2Binding
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.kit.shared.AgentUtil
import com.zendevia.oto.kit.visitor.datail.VisitorDetailFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

open class VisitorViewHolderV2(
    val binding: OtoItemVisitorV2Binding,
    val answerCallback: (visitorId: String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with `attachToRoot` false because RecyclerView adds the item view to its parent
         * itself.
         */
        fun create(
            parent: ViewGroup,
            answerCallback: (visitorId: String) -> Unit,
        ): VisitorViewHolderV2 {
            return VisitorViewHolderV2(
                OtoItemVisitorV2Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                answerCallback
            )
        }

        private fun setupIndicatorAccordingToStatus(
            binding: OtoItemVisitorV2Binding,
            visitor: Visitor
        ) {
            // The first matching branch wins, so a dialing visitor shows the dialing icon even if
            // it also has a conversation and a missed call.
            val indicatorIconRes = when {
                visitor.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING -> {
                    R.drawable.oto_agent_kit_status_dialing_v2
                }
                visitor.conversation != null -> {
                    R.drawable.oto_agent_kit_status_message_v2
                }
                visitor.hasMissedCall -> {
                    R.drawable.oto_agent_kit_status_missed_call
                }
                else -> R.drawable.oto_agent_kit_status_online_v2
            }
            binding.indicator.setImageDrawable(
                AppCompatResources.getDrawable(binding.indicator.context, indicatorIconRes)
            )
            val color =
                binding.visitorName.context.getColor(com.zendevia.oto.commonui.R.color.oto_text_grey)
            // The name turns red only for a missed call that is not being redialled; a visitor
            // with `hasMissedCall` who is now dialing stays grey, matching the dialing icon chosen
            // above.
            binding.visitorName.setTextColor(
                if (visitor.hasMissedCall && visitor.videoCallStatus != VideoCallStatus.VIDEO_CALL_STATUS_DIALING) {
                    binding.visitorName.context.getColor(com.zendevia.oto.commonui.R.color.oto_text_red)
                } else {
                    color
                }
            )
        }

        private fun bindDataToView(
            binding: OtoItemVisitorV2Binding,
            visitor: Visitor
        ) {
            binding.visitorName.text = visitor.generateVisitorName(binding.root.context)
            binding.visitorLocation.text =
                AgentUtil.getLocationString(visitor, binding.root.context)
            binding.icConversation.visibility =
                if (visitor.conversation != null) View.VISIBLE else View.GONE
        }

        private fun setupViewAccordingToCallStatus(
            binding: OtoItemVisitorV2Binding,
            visitor: Visitor
        ) {
            if (visitor.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING) {
                binding.answerCall.visibility = View.VISIBLE
            } else {
                binding.answerCall.visibility = View.GONE
            }
        }
    }

    /**
     * Listeners are reassigned on every bind so their lambdas capture this visitor, not the one a
     * recycled holder showed before.
     */
    open fun bind(v: Visitor) {
        setupIndicatorAccordingToStatus(binding, v)
        bindDataToView(binding, v)
        setupViewAccordingToCallStatus(binding, v)
        binding.visitorName.setOnClickListener {
            val fragment = VisitorDetailFragment.newInstance(v)
            fragment.show((it.context as AppCompatActivity).supportFragmentManager, "dialog")
        }
        binding.root.setOnClickListener {
            OtoMonitorActivity.start(it.context, v)
        }
        binding.answerCall.setOnClickListener {
            answerCallback.invoke(v.visitorId)
        }
        bindFeedLabels(v)
    }

    private fun bindFeedLabels(visitor: Visitor) {
        val labels = visitor.owners

        with(binding.feedLabel) {
            val currentLayoutManager = layoutManager
            // The layout manager and adapter are created only on this holder's first bind and then
            // reused; labels are laid out in a single row that does not wrap.
            if (currentLayoutManager == null) {
                layoutManager = FlexboxLayoutManager(binding.root.context, FlexDirection.ROW, FlexWrap.NOWRAP)
            }
            if (adapter == null) {
                adapter = VisitorFeedLabelAdapter(binding.root.context)
            }
            adapter.let {
                val newAdapter = it as VisitorFeedLabelAdapter
                newAdapter.submitItems(labels)

                // Labels that the adapter does not show are summarised as "+N"
                val remainLabelCount = labels.size - newAdapter.itemCount
                binding.remainCount.apply {
                    visibility = if (remainLabelCount > 0) View.VISIBLE else View.GONE
                    text = "+${remainLabelCount}"
                }
            }
        }
    }
}
