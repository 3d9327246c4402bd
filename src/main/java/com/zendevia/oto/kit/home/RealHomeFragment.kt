/*
 * Builds a home screen with three pages (feeds, inbox, requests) in a ViewPager2, under a
 * horizontally scrolling tab bar that stays in step with the pager in both directions. Counters
 * and online status come from a RealHomeViewModel shared with the host activity and are written
 * into the tab views. User input and lifecycle signals are merged into actions and dispatched back
 * to that view model. Once the agent's private channel is connected, it also acts on a chat
 * notification carried in the activity intent. `onCreate` must set `chatChannel` before
 * `onViewCreated`, because the pages and the Init action both read it.
 */
package com.zendevia.oto.kit.home

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.BindableBaseFragment
import com.zendevia.oto.common.ase.collectEvent
import com.zendevia.oto.common.ase.collectState
import com.zendevia.oto.common.ase.doOnClick
import com.zendevia.oto.common.ase.doOnEvent
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.common.util.totalHorizontalPadding
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoFragmentRealHomeBinding
import com.zendevia.oto.kit.inbox.InboxFragment
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.kit.shared.IHandleVideoSignalEvent
import com.zendevia.oto.kit.shared.IHandleVideoSignalEventUi
import com.zendevia.oto.kit.videocall.OtoCallContainerActivity
import com.zendevia.oto.kit.visitor.FeedsFragment
import com.zendevia.oto.kit.visitor.RequestsFragment
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

private const val TAG = "OTO_AGENT-RealHomeFragment"

internal class RealHomeFragment : BindableBaseFragment<OtoFragmentRealHomeBinding>(), IHandleVideoSignalEventUi,
    IHandleVideoSignalEvent {

    /**
     * Scoped to the activity, so this fragment shares one view model instance with the host
     * activity.
     */
    private val viewModel: RealHomeViewModel by activityViewModels()

    private lateinit var chatChannel: ChatChannel

    /**
     * The list index is the pager position: page i is created from entry i, and tab i is selected
     * when page i shows. It reads `binding`, so it must first be touched after the view exists.
     */
    private val tabToFragment: List<Pair<RelativeLayout, Class<out BindableBaseFragment<out ViewBinding>>>> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            binding.tabFeeds.tabRoot to FeedsFragment::class.java,
            binding.tabInbox.tabRoot to InboxFragment::class.java,
            binding.tabRequest.tabRoot to RequestsFragment::class.java,
        )
    }

    override val agentServer: AgentServer by lazy {
        Humming.visit(AgentServer::class, null, emptyArgs())
    }

    override val callState: StateFlow<VideoCallState>
        get() = VideoChatClient.state

    override val event: Flow<AgentEvent>
        get() = agentServer.eventFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the arguments lack a ChatChannel. RealHomeActivity always supplies one.
        chatChannel = (requireArguments().getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        // This runs when a layout of the scroll view changes its width, so the tab widths follow
        // its current width. Setting a tab's minimum width asks for a layout again, so an unchanged
        // width must not set it, or the scroll view is laid out on every frame.
        binding.tabScrollView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val width = right - left
            if (width == oldRight - oldLeft) return@addOnLayoutChangeListener
            binding.tabContainer.setMinWidth(width)
            // The tabs share the container's width minus its horizontal padding; see
            // `setupTabMinWidth`.
            setupTabMinWidth(width - binding.tabContainer.totalHorizontalPadding)
        }
        val viewPager2 = binding.viewPager
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
            }
        })
        // With three pages the limit is 2, so every other page stays within range of whichever
        // page is shown, and all three fragments are kept rather than recreated on each swipe.
        viewPager2.offscreenPageLimit = tabToFragment.size - 1
        viewPager2.adapter = FragmentAdapter(this) {
            // Each page is built by reflection through a no-argument constructor, so every page
            // class must have one. Each receives the same channel under the key this fragment
            // reads itself.
            tabToFragment[it].second.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable("OTO_KEY_CHAT_CHANNEL_MODEL", chatChannel)
                }
            }
        }
        tabToFragment.forEachIndexed { index, pair ->
            pair.first.setOnClickListener {
                if (viewPager2.currentItem != index) {
                    // Jumps without animation. The page callback above then runs `selectTab`, so a
                    // click updates the tab state the same way a swipe does.
                    viewPager2.setCurrentItem(index, false)
                }
            }
        }
    }

    private fun setupTabMinWidth(availableWidth: Int) {
        // Three tabs leave two 16dp gaps. For example, with 1000 px available and 16.dp at 48 px,
        // the result is (1000 - 96) / 3 = 301 px per tab after truncation.
        val expectedItemWidth =
            ((availableWidth - 16.dp * (tabToFragment.size - 1)) / tabToFragment.size).toInt()
        tabToFragment.forEach { pair ->
            pair.first.minimumWidth = expectedItemWidth
        }
    }

    private fun selectTab(position: Int) {
        // Stops when the tab is already selected, so a repeated callback for the same page neither
        // re-marks the tabs nor scrolls the bar.
        if (tabToFragment[position].first.isSelected) {
            return
        }
        tabToFragment.forEachIndexed { index, pair ->
            pair.first.isSelected = index == position
        }
        scrollTab(position)
    }

    private fun scrollTab(position: Int) {
        // Only the first and last tabs scroll the bar to its matching edge, so each edge tab is
        // fully shown. The middle tab leaves the scroll position as it is.
        val direction = when (position) {
            0 -> View.FOCUS_LEFT
            tabToFragment.lastIndex -> View.FOCUS_RIGHT
            else -> null
        }
        if (direction != null) {
            binding.tabScrollView.fullScroll(direction)
        }
    }

    private fun setupViewModel() {
        // Each block maps one field of the shared state onto one view.
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IRealHome.State::switchActivated) {
                binding.switchOnAndOff.isActivated = it
            }
            collectPartial(IRealHome.State::visitorCountText) {
                binding.tabFeeds.visitorCount.text =
                    "$it ${getString(R.string.oto_visitors)}"
            }
            collectPartial(IRealHome.State::showInboxRedDot) {
                binding.tabInbox.redDot.isVisible = it
            }
            collectPartial(IRealHome.State::inboxMessageCountText) {
                binding.tabInbox.messageCount.text = it
            }
            collectPartial(IRealHome.State::inboxCallCountText) {
                binding.tabInbox.callCount.text = it
            }
            collectPartial(IRealHome.State::inboxCallActivated) {
                binding.tabInbox.callCount.isActivated = it
            }
            collectPartial(IRealHome.State::showRequestRedDot) {
                binding.tabRequest.redDot.isVisible = it
            }
            collectPartial(IRealHome.State::requestMessageCountText) {
                binding.tabRequest.messageCount.text = it
            }
            collectPartial(IRealHome.State::requestCallCountText) {
                binding.tabRequest.callCount.text = it
            }
            collectPartial(IRealHome.State::requestCallActivated) {
                binding.tabRequest.callCount.isActivated = it
            }
            collectPartial(IRealHome.State::isOnline) {
                // The tip is shown only while the agent is offline.
                binding.body.setTipVisible(!it)
            }
        }
        // Events are collected from CREATED rather than only while resumed.
        viewModel.eventFlow.collectEvent(viewLifecycleOwner, Lifecycle.State.CREATED) {
            collectParticular(IRealHome.Event.ShowToast::class) {
                context?.toast(it.message)
            }
            collectParticular(IRealHome.Event.JoinChannelError::class) {
                // Dismissing the join-error alert closes the whole host activity.
                context?.showSystemAlert(it.title, it.message) { activity?.finish() }
            }
            collectParticular(IRealHome.AnswerCall::class) {
                clickAnswerCall(viewLifecycleOwner.lifecycleScope, it.visitorId, this@RealHomeFragment)
            }
        }

        // The notification handler is started before the actions, and both run in the view
        // lifecycle, so a recreated view starts them again.
        launchPushListenerTask()
        // Every action, from whichever source, goes through the view model's single `dispatch`
        // entry point.
        actions.onEach(viewModel::dispatch).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private val actions: Flow<IRealHome.Action>
        get() = merge(
            IRealHome.Action.Init(chatChannel).asSingleFlow(),
            userActions()
        )

    private fun userActions(): Flow<IRealHome.Action> {
        return with(binding) {
            merge(
                switchOnAndOff.doOnClick {
                    // The menu opens with the current online value, and the value picked in it is
                    // sent as a Switch action.
                    OnlineSwitcherMenu(
                        binding.root.context,
                        viewModel.stateFlow.value.isOnline
                    ) {
                        trySend(IRealHome.Action.Switch(it))
                    }.showAsDropDown(
                        binding.switchOnAndOff,
                        0,
                        16.dp.toInt(),
                        Gravity.BOTTOM or Gravity.END
                    )
                },
                viewLifecycleOwner.doOnEvent(Lifecycle.Event.ON_RESUME) {
                    // Each resume sends a fresh private channel check, including the first resume
                    // after the view is created.
                    trySend(IRealHome.Action.CheckPrivateChannel)
                },
            )
        }
    }

    override fun showPb() {
        binding.pbIndicator.show()
    }

    override fun hidePb() {
        binding.pbIndicator.hide()
    }

    private class FragmentAdapter(
        fragment: Fragment,
        val create: (Int) -> Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int) = create(position)
        /**
         * Fixed at 3, which must match the size of `tabToFragment`, because positions index into
         * that list.
         */
        override fun getItemCount() = 3
    }


    /**
     * Once the private channel is connected, handles a chat notification passed in the
     * activity's intent: restores a running call with that visitor, or opens the text chat.
     */
    private fun launchPushListenerTask() {
        // Runs only while the fragment is at least resumed. Each true value from the private
        // channel state handles the intent once, and false values are ignored.
        agentServer.privateChannelState.launchCollect(viewLifecycleOwner, Lifecycle.State.RESUMED) {
            if (!it) {
                Log.d("OTO_AGENT-RealHomeFragment", "Private channel not connected; will return.")
                return@launchCollect
            }
            val hasPushNotification = checkIfNeedToJumpToChatPage()
            val notificationVisitorId = activity?.intent?.getStringExtra("VISITOR_ID")
            if (!hasPushNotification) {
                Log.d("OTO_AGENT-RealHomeFragment", "No message notification present.")
            }
            // During a connected call, no chat screen is opened. Otherwise, the chat screen is
            // opened only when a notification is present.
            when (val callState = VideoChatClient.state.value) {
                is VideoCallState.Connected -> {
                    handleVideoCallState(callState.remoteUserId, hasPushNotification, notificationVisitorId)
                }
                else -> handleNonVideoCallState(notificationVisitorId.takeIf { hasPushNotification }, agentServer)
            }
            // The extras are removed after handling, so a later connection or resume does not
            // handle the same notification again.
            cleanUpIntentExtras()
        }
    }

    private fun handleVideoCallState(
        callRemoteUid: String?,
        hasPushNotification: Boolean,
        notificationVisitorId: String?
    ) {
        when {
            // Nothing is shown when there is no notification, or when it names a visitor other
            // than the one in the call. The picture-in-picture call is restored only for the same
            // visitor.
            !hasPushNotification || notificationVisitorId != callRemoteUid -> {
                Log.d("OTO_AGENT-RealHomeFragment", "Has text notification but has a call with another visitor.")
            }
            else -> {
                Log.d("OTO_AGENT-RealHomeFragment", "Already has a call and will show it.")
                OtoCallContainerActivity.restorePip(requireActivity(), true)
            }
        }
    }

    private fun handleNonVideoCallState(notificationVisitorId: String?, agentServer: AgentServer) {
        // A null id, meaning there is no notification, does nothing.
        notificationVisitorId?.let { vid ->
            val visitor = agentServer.allVisitorsFlow.value.unbox
                .firstOrNull { visitor -> visitor.visitorId == vid }
                ?: Visitor(visitorId = vid)
            OtoMonitorActivity.start(requireContext(), visitor, "extra_request_value_launch_text_chat")
        }
    }

    private fun cleanUpIntentExtras() {
        activity?.intent?.run {
            removeExtra("launch_text_chat_page")
            removeExtra("VISITOR_ID")
        }
    }

    private fun checkIfNeedToJumpToChatPage(): Boolean {
        // Both extras are needed: the flag must be true and a visitor id must be present.
        return activity?.intent?.getBooleanExtra("launch_text_chat_page", false) == true
                && activity?.intent?.hasExtra("VISITOR_ID") == true
    }

}
