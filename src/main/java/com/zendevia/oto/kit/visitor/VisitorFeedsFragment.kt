/*
 * Shows an agent's visitor screen: a list of all visitor requests and a list of the agent's own
 * visitor feeds, both filled from flows of an activity-scoped VisitorFeedsViewModel, plus a popup
 * for switching between online and offline. The ChatChannel comes from the fragment arguments in
 * onCreate and must be set before visitorListViewModel is built and before the view model is
 * initialized in onViewCreated. setupView wires the adapters and click handlers, then
 * setupViewModel starts collectors tied to the view lifecycle. onDestroyView releases the bindings
 * and the popup and sets the agent offline, and answering a call first requests camera and
 * microphone permissions.
 */
package com.zendevia.oto.kit.visitor

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.library.camera.util.forPermissions
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.util.dipToPx
import com.zendevia.oto.common.util.screenWidth
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoFragmentVisitorFeedsBinding
import com.zendevia.oto.kit.databinding.OtoItemVisitorFeedBinding
import com.zendevia.oto.kit.databinding.OtoPopupOnlineOfflineBinding
import com.zendevia.oto.kit.shared.IHandleVideoSignalEventUi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlin.math.min
import com.zendevia.oto.commonui.R as CommonR

/**
 * Serves IHandleVideoSignalEventUi by exposing the shared view model's agent event flow as event;
 * showPb and hidePb do nothing here.
 */
class VisitorFeedsFragment : Fragment(), IHandleVideoSignalEventUi {
    /**
     * Set from the arguments in onCreate; reading it before then throws because it is lateinit.
     */
    internal lateinit var chatChannel: ChatChannel
    /**
     * Non-null only from onCreateView until onDestroyView, so later callbacks go through binding?.
     * and do nothing once the view is gone.
     */
    private var binding: OtoFragmentVisitorFeedsBinding? = null
    /**
     * Scoped to the activity, so other fragments of that activity share the same instance and it
     * outlives this view.
     */
    private val viewModel: VisitorFeedsViewModel by activityViewModels()
    private var menuBinding: OtoPopupOnlineOfflineBinding? = null
    /**
     * Built on the first tap of the switch and reused afterwards; this and menuBinding are cleared
     * together in onDestroyView.
     */
    private var switchOnlineOfflineMenu: PopupWindow? = null

    /**
     * Created as a property so it exists before the fragment starts; clickAnswerCall answers only
     * when launch() returns an empty result and otherwise shows a missing-permissions toast.
     */
    private val permissionsLauncher =
        forPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * A custom factory is needed because VisitorListViewModel takes the ChatChannel; it runs on
     * first access from setupView, after onCreate has set chatChannel, and the result is scoped to
     * this fragment.
     */
    private val visitorListViewModel by viewModels<VisitorListViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return VisitorListViewModel(chatChannel) as T
            }
        }
    }

    override val event: Flow<AgentEvent>
        get() = viewModel.agentEventFlow

    private val visitorsAdapter by  lazy {
        // Built lazily on first use in setupView; clickAnswerCall is passed as the answer-call
        // callback.
        VisitorListAdapter(visitorListViewModel, this::clickAnswerCall)
    }

    /**
     * Its contents are replaced in place by updateVisitorFeeds, which then calls
     * notifyDataSetChanged on the adapter built over this list.
     */
    private val visitorFeeds = mutableListOf<VisitorFeed>()

    private val feedsAdapter by lazy {
        KAdapter(visitorFeeds).apply {
            // Every VisitorFeed item gets a VisitorFeedHolder bound to the current view lifecycle,
            // whose callback forwards the item to countVisitorFeedRequestFlow.
            register(TypeMatcher(VisitorFeed::class.java)) { parent ->
                val viewBinding = OtoItemVisitorFeedBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VisitorFeedHolder(viewBinding, viewLifecycleOwner) {
                    viewModel.countVisitorFeedRequestFlow(it)
                }
            }
        }
    }

    /**
     * Vertical offset of the popup below its anchor, 16dp in pixels; lazy because requireContext
     * works only once the fragment is attached.
     */
    private val yOff by lazy { requireContext().dipToPx(16f).toInt() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // A missing or wrongly typed argument throws here; newInstance stores the channel under
        // this same key.
        chatChannel = (args.getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OtoFragmentVisitorFeedsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
        // Runs after setupViewModel, so the collectors have already been started when the view
        // model receives the channel.
        viewModel.init(chatChannel)
    }

    private fun setupView() {
        val binding = requireNotNull(binding)
        binding.allRequest.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = visitorsAdapter
            itemAnimator = null
        }
        binding.yourFeeds.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = feedsAdapter
        }
        binding.switchOnAndOff.setOnClickListener(this::showSwitchOnlineOfflineMenu)

        binding.manageFeeds.setOnClickListener {
            showManageVisitorFeedsPage()
        }
    }

    private fun setupViewModel() {
        viewModel.allRequestVisitorsFlow.unbox()
            .launchCollect(viewLifecycleOwner) {
                visitorsAdapter.submitDataFromList(it)
            }

        viewModel.yourVisitorFeedsFlow.launchCollect(viewLifecycleOwner) {
            updateVisitorFeeds(it)
        }

        viewModel.onlineFlow.launchCollect(viewLifecycleOwner) {
            updateOnlineOfflineUI(it)
        }
        // Collected from CREATED on, so each channel emission sets the agent online or offline
        // from agentAvailable even when the view is not started.
        viewModel.chatChannelFlow.launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) {
            initOnlineStatus(it.agentAvailable)
        }
        // Also collected from CREATED on; context?.let skips the toast when the fragment is
        // detached.
        viewModel.toastMessage.launchCollect(viewLifecycleOwner, state = Lifecycle.State.CREATED) {
            context?.let { ctx: Context ->
                Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
            }
        }

        launchConversationListenTask()

        // Only private-channel join results whose kind differs from the previous one are handled;
        // errors are held back briefly so a quick successful retry can supersede them.
        var lastJoinEvent: AgentEvent.JoinChannel? = null
        // Events with another tag are filtered out before transformLatest, so they never change
        // lastJoinEvent.
        viewModel.agentServer.eventFlow
            .filterIsInstance<AgentEvent.JoinChannel>()
            .filter { it.tag == "private" && it.javaClass != lastJoinEvent?.javaClass }
            .transformLatest {
                lastJoinEvent = it
                if (it is AgentEvent.JoinChannelError) {
                    // If a success arrives within these 3 seconds, transformLatest cancels this
                    // block, so the error is never emitted and only the success passes, to be
                    // dropped by the next filter.
                    delay(3_000)
                }
                emit(it)
            }
            .filterIsInstance<AgentEvent.JoinChannelError>()
            .launchCollect(viewLifecycleOwner) {
                // The reason is read from the event payload and may be absent, in which case the
                // default title and message are used unchanged.
                val reason = it.payload["reason"]?.toString()
                var title = StringBuilder(getString(CommonR.string.oto_join_channel_failed))
                var message = getString(CommonR.string.oto_join_error)
                // An already-active session gets its own pair of strings; any other non-blank
                // reason, say TIMEOUT, is appended to the default title as "(TIMEOUT)".
                if (reason == "REASON_ALREADY_ACTIVE") {
                    title = StringBuilder(getString(CommonR.string.oto_join_error_multiple_session_content))
                    message = getString(CommonR.string.oto_join_error_multiple_session_title)
                } else if (!reason.isNullOrBlank()) {
                    title.append("(").append(reason).append(")")
                }

                // Closing the alert finishes the hosting activity; nothing is shown if the
                // fragment is already detached.
                context?.showSystemAlert(message, title.toString()) {
                    activity?.finish()
                }
            }
    }

    override fun onDestroyView() {
        binding = null
        switchOnlineOfflineMenu?.dismiss()
        switchOnlineOfflineMenu = null
        menuBinding = null
        // The agent is set offline every time this view is destroyed.
        viewModel.performOffline()
        super.onDestroyView()
    }

    private fun updateVisitorFeeds(data: List<VisitorFeed>) {
        visitorFeeds.clear()
        visitorFeeds.addAll(data)
        // Every row is rebound, because the list is swapped wholesale with no diffing.
        feedsAdapter.notifyDataSetChanged()
    }

    private fun showSwitchOnlineOfflineMenu(v: View) {
        if (switchOnlineOfflineMenu == null) {
            val mBinding = OtoPopupOnlineOfflineBinding.inflate(LayoutInflater.from(requireContext()))
            // The check, text and icon of each row all trigger the same switch and then dismiss
            // the popup.
            batchClick(mBinding.onlineCheck, mBinding.onlineText, mBinding.onlineIcon) {
                performSwitchOnlineOffline(true)
                switchOnlineOfflineMenu?.dismiss()
            }
            batchClick(mBinding.offlineCheck, mBinding.offlineText, mBinding.offlineIcon) {
                performSwitchOnlineOffline(false)
                switchOnlineOfflineMenu?.dismiss()
            }
            menuBinding = mBinding
            val popupWindow = PopupWindow(
                requireNotNull(menuBinding).root,
                evalPopupWindowWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            popupWindow.elevation = 10f
            popupWindow.isOutsideTouchable = true
            switchOnlineOfflineMenu = popupWindow
            // Brings the checkmarks in line with the current state, since onlineFlow may have
            // emitted before this popup existed.
            updateOnlineOfflineUI(viewModel.onlineFlow.value)
        }
        val menu = requireNotNull(switchOnlineOfflineMenu)
        // A tap while the popup is already visible does nothing; touches outside it dismiss it.
        if (!menu.isShowing) {
            // Anchored below the tapped view, aligned to its end, and moved down by yOff.
            PopupWindowCompat.showAsDropDown(
                menu,
                v,
                0,
                yOff,
                Gravity.BOTTOM or Gravity.END,
            )
        }
    }

    private fun evalPopupWindowWidth(): Int {
        val aContext = requireContext()
        // The width is the smaller of 60% of the screen and 250dp; for example, a 1080px screen at
        // density 3 gives min(648, 750) = 648px.
        return min((aContext.screenWidth * 0.6f).toInt(), aContext.dipToPx(250f).toInt())
    }

    private fun initOnlineStatus(online: Boolean) {
        if (online) {
            viewModel.performOnline()
        } else {
            viewModel.performOffline()
        }
    }

    private fun performSwitchOnlineOffline(target: Boolean) {
        // No request is sent when the agent is already in the chosen state.
        if (target != viewModel.onlineFlow.value) {
            viewModel.switchOnlineOffline(target)
        }
    }

    private fun updateOnlineOfflineUI(online: Boolean) {
        // The main view and the popup are each updated only if they currently exist, so this is
        // safe to call before the popup is built or after the view is destroyed.
        binding?.let {
            it.switchOnAndOff.setImageResource(if (online) R.drawable.oto_ic_online else R.drawable.oto_ic_offline)
            // The tip is visible only while offline.
            it.body.setTipVisible(!online)
        }
        menuBinding?.let {
            val onlineV = if (online) View.VISIBLE else View.INVISIBLE
            val offlineV = if (online) View.INVISIBLE else View.VISIBLE
            it.onlineCheck.visibility = onlineV
            it.offlineCheck.visibility = offlineV
        }
    }

    private fun batchClick(vararg views: View, listener: View.OnClickListener) {
        views.forEach { v -> v.setOnClickListener(listener) }
    }

    override fun showPb() {
    }

    override fun hidePb() {
    }

    internal fun clickAnswerCall(visitorId: String) {
        // The coroutine runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed while the permission request is still pending.
        viewLifecycleOwner.lifecycleScope.launch {
            val permissionsResult = permissionsLauncher.launch()
            if (permissionsResult.isEmpty()) {
                clickAnswerCall(lifecycleScope, visitorId, viewModel)
            } else {
                context?.toast(CommonR.string.oto_missing_permissions)
            }
        }
    }

    private fun checkIfNeedToJumpToChatPage(): Boolean {
        val needToJump = activity?.intent?.getBooleanExtra("launch_text_chat_page", false) ?: false
        if (needToJump) {
            if (activity?.intent?.hasExtra("VISITOR_ID") ?: false)
                return true
        }
        return false
    }

    private fun showManageVisitorFeedsPage() {
        val channel = viewModel.channel
        ManageFeedsDialogFragment.show(channel, requireActivity().supportFragmentManager)
    }

    private fun launchConversationListenTask() {

    }

    companion object {
        private const val TAG = "OTO_AGENT-VisitorFeedsFragment"
        /**
         * Stores the channel under the key that onCreate reads back.
         */
        fun newInstance(channel: ChatChannel): VisitorFeedsFragment {
            val bundle = Bundle()
            bundle.putParcelable("OTO_KEY_CHAT_CHANNEL_MODEL", channel)
            return VisitorFeedsFragment().apply {
                arguments = bundle
            }
        }
    }
}
