/*
 * Base screen for one visitor, which takes a Visitor from the "VISITOR_MODEL" intent extra,
 * inflates the shared layout and wires toolbar buttons to call, chat and detail actions. onCreate
 * runs initialize, then setupRepeatable, then setupNonRepeatable, then handleIntent. onNewIntent
 * reruns only initialize-style assignment, setupRepeatable and handleIntent for a new visitor. The
 * collectors started once read visitor each time they fire, so they follow the swapped visitor.
 * updateToolbarCallUI maps a visitor's call and presence status onto four toolbar states, each
 * showing exactly one call button.
 */
package com.zendevia.oto.kit.shared

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.WSConsts
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.VideoCallStatus
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorStatus
import com.zendevia.oto.common.BaseActivity
import com.zendevia.oto.common.util.createDialog
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.setDrawableStart
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.commonui.notification.FakeNotificationManager
import com.zendevia.oto.kit.chat.FloatChatActivity
import com.zendevia.oto.kit.chat.OtoChatContainerActivity
import com.zendevia.oto.kit.chat.OtoSharedContainerViewModel
import com.zendevia.oto.kit.databinding.OtoActivitySharedBinding
import com.zendevia.oto.kit.inbox.toVisitor
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.kit.visitor.datail.VisitorDetailFragment
import com.zendevia.oto.tc.SharedMessageViewModel
import com.zendevia.oto.tc.StartAnotherVideoCall
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import com.velsalin.viewmodel.cachedViewModels
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Also implements IHandleVideoSignalEventUi by exposing the view model's event flow and the
 * progress indicator through event, showPb and hidePb.
 */
abstract class OtoSharedContainerActivity: BaseActivity(), IHandleVideoSignalEventUi {
    /**
     * Assigned in initialize or onNewIntent; reading it earlier throws, so predicates that may run
     * first check isVisitorInitialized.
     */
    protected lateinit var visitor: Visitor
    protected lateinit var binding : OtoActivitySharedBinding
    internal val viewModel: OtoSharedContainerViewModel by cachedViewModels()
    /**
     * Captured in setupRepeatable and restored by every toolbar state except calling; reading it
     * before setupRepeatable throws IllegalStateException from Delegates.notNull.
     */
    private var toolBarOriginColor by Delegates.notNull<Int>()
    internal val sharedMessageViewModel: SharedMessageViewModel by cachedViewModels()
    private companion object {
        @Deprecated("Unused")
        private const val ENABLE_SWIPE_DOWN_TO_OPEN_QUICK_REPLY = false
    }

    /**
     * Final so the setup order cannot change; when initialize returns false, binding is never
     * inflated and only the error alert runs.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (initialize()) {
            binding = OtoActivitySharedBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setupRepeatable()
            setupNonRepeatable()
            // Runs after all listeners and collectors exist, so subclass handleIntent code can
            // rely on binding and visitor.
            intent?.let { handleIntent(intent) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, not just on creation.
        viewModel.checkPrivateChannel()
    }

    protected open fun initialize(): Boolean {
        return if (intent.hasExtra("VISITOR_MODEL")) {
            // A null value under the key throws NullPointerException here.
            visitor = intent.getParcelableExtra("VISITOR_MODEL")!!
            true
        } else {
            showParametersErrorPrompt()
            false
        }
    }

    protected fun showParametersErrorPrompt() {
        // finish runs from the alert's callback, so the screen closes instead of staying open
        // without a visitor.
        showSystemAlert("Warning", "Parameter error", false) {
            finish()
        }
    }

    /**
     * Runs again from onNewIntent: listeners are replaced, the toolbar colour is re-read from the
     * toolbar's current solidColor and the message channel is joined for the new visitor.
     */
    protected open fun setupRepeatable() {
        setSupportActionBar(binding.toolbar)
        toolBarOriginColor = binding.toolbar.solidColor
        registerClickAnswerCall()
        registerClickTitle()
        registerClickEndCall()
        registerClickStartCall()
        registerClickMessage()
        sharedMessageViewModel.joinMessageChannel(visitor.visitorId)
    }

    /**
     * Runs once per activity instance; calling it again would start duplicate collectors.
     */
    protected open fun setupNonRepeatable() {
        launchOuterCallEventCollector(this)
        launchEndCallCollector(this)
        launchMessageCountCollector()
        launchSharedActionCollector()
        launchFakeNotificationPayloadCollector()
        launchStartAnotherVideoCallCollector()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without the extra keep the current visitor and skip setupRepeatable, but still
        // reach handleIntent.
        if (intent != null && intent.hasExtra("VISITOR_MODEL")) {
            // A value of another Parcelable type becomes null through as? and then throws at !!.
            visitor = (intent.getParcelableExtra<Parcelable>("VISITOR_MODEL") as? Visitor)!!
            setupRepeatable()
        }
        intent?.let {
            handleIntent(it)
        }
    }

    override val event: Flow<AgentEvent>
        get() = viewModel.event

    override fun showPb() {
        binding.pbIndicator.show()
    }

    override fun hidePb() {
        binding.pbIndicator.hide()
    }

    protected open fun registerClickMessage() {
        binding.btToolbarMessage.setOnClickListener { btView ->
            OtoChatContainerActivity.launch(btView.context, visitor)
        }
    }

    protected open fun registerClickTitle() {
        binding.title.setOnClickListener {
            VisitorDetailFragment.newInstance(visitor)
                .show(supportFragmentManager, "Visitor_Detail")
        }
    }

    protected open fun registerClickStartCall() {
        binding.btStartCall.setOnClickListener {
            clickStartCall(lifecycleScope, visitor.visitorId, viewModel)
        }
    }

    protected open fun registerClickEndCall() {
        binding.btEndCall.setOnClickListener {
            showEndCallPrompt()
        }
    }

    /**
     * Only shows the dialog when a call is connected; otherwise nothing happens and onOk is never
     * called.
     */
    private fun showEndCallPrompt(onOk: () -> Unit = {}) {
        (VideoChatClient.state.value as? VideoCallState.Connected)?.let {
            createDialog {
                setTitle(com.zendevia.oto.commonui.R.string.vc_hang_up)
                setMessage(com.zendevia.oto.commonui.R.string.vc_the_call_will_end)
                setPositiveButton(com.zendevia.oto.commonui.R.string.oto_dialog_text_button_end) { _, _ ->
                    VideoChatClient.onSelfUserHangUp(it.conversationId, it.remoteUserId)
                    // Runs after the hang-up request, so callers such as launchMonitorPage act
                    // only once the user confirmed ending the call.
                    onOk()
                }
                setNegativeButton(android.R.string.cancel, null)
            }.show()
        }
    }

    protected open fun registerClickAnswerCall() {
        binding.btAnswerCall.setOnClickListener {
            clickAnswerCall(lifecycleScope, visitor.visitorId, viewModel)
        }
    }

    protected fun updateTitleArea(v: Visitor) {
        binding.title.text = v.generateVisitorName(this)
        binding.subtitle.text = AgentUtil.getLocationString(v, this)
        updateTitleBadge(v,binding.title)
    }

    private fun updateTitleBadge(v: Visitor, t: TextView) {
        val c = t.context
        // Any status other than active, inactive or offline clears the start drawable.
        when(v.status) {
            VisitorStatus.VISITOR_STATUS_ACTIVE -> {
                t.setDrawableStart(AppCompatResources.getDrawable(c, com.zendevia.oto.common.R.drawable.oto_agent_kit_status_online))
            }
            VisitorStatus.VISITOR_STATUS_INACTIVE -> {
                t.setDrawableStart(AppCompatResources.getDrawable(c, com.zendevia.oto.common.R.drawable.oto_agent_kit_status_inactive))
            }
            VisitorStatus.VISITOR_STATUS_OFFLINE -> {
                t.setDrawableStart(AppCompatResources.getDrawable(c, com.zendevia.oto.common.R.drawable.oto_agent_kit_status_offline))
            }
            else -> {
                t.setDrawableStart(null)
            }
        }
    }

    protected fun updateToolbarCallUI(v: Visitor) {
        // For example, RINGING with a connected call whose remoteUserId equals v.visitorId shows
        // the end-call button; the same status while connected to another visitor shows the
        // start-call button.
        when(v.videoCallStatus) {
            VideoCallStatus.VIDEO_CALL_STATUS_IDLE -> {
                // set to idle
                setToolBarWhenNotCalling()
            }
            VideoCallStatus.VIDEO_CALL_STATUS_DIALING -> {
                setToolbarWhenCalling()
            }
            VideoCallStatus.VIDEO_CALL_STATUS_ON_CALL,
            VideoCallStatus.VIDEO_CALL_STATUS_TAKING_CALL,
            VideoCallStatus.VIDEO_CALL_STATUS_RINGING -> {
                // Reads the view model's call state here, while the end-call prompt reads
                // VideoChatClient.state directly.
                val callState = viewModel.callState.value
                if (callState is VideoCallState.Connected &&
                    callState.remoteUserId == v.visitorId) {
                    setToolBarWhenOnCall()
                } else {
                    setToolBarWhenNotCalling()
                }
            }
            else -> {
                setToolBarWhenNotCalling()
            }
        }

        // Applied after the call mapping, so an offline visitor always ends with only the offline
        // button visible.
        if (v.status == VisitorStatus.VISITOR_STATUS_OFFLINE) {
            updateUIWhenOffline()
        }
    }

    /**
     * The only state that changes the toolbar title and colour and animates a button; the other
     * states restore the colour but leave the title as set.
     */
    protected open fun setToolbarWhenCalling() {
        // Dialing - green
        // Show answer call button
        binding.toolbar.title = getString(com.zendevia.oto.commonui.R.string.oto_agent_kit_incoming_call)
        binding.toolbar.setBackgroundColor(resources.getColor(com.zendevia.oto.common.R.color.oto_agent_kit_green))

        binding.btAnswerCall.visibility = View.VISIBLE
        binding.btStartCall.visibility = View.GONE
        binding.btEndCall.visibility = View.GONE
        binding.btCallOffline.visibility = View.GONE

        val anim = AnimationUtils.loadAnimation(this, com.zendevia.oto.kit.R.anim.oto_call_ring)
        binding.btAnswerCall.startAnimation(anim)
    }

    protected open fun setToolBarWhenNotCalling() {
        // Show start call button

        binding.btAnswerCall.clearAnimation()
        binding.toolbar.setBackgroundColor(toolBarOriginColor)

        binding.btAnswerCall.visibility = View.GONE
        binding.btStartCall.visibility = View.VISIBLE
        binding.btEndCall.visibility = View.GONE
        binding.btCallOffline.visibility = View.GONE
    }

    protected open fun setToolBarWhenOnCall() {
        binding.btAnswerCall.clearAnimation()
        binding.toolbar.setBackgroundColor(toolBarOriginColor)

        binding.btAnswerCall.visibility = View.GONE
        binding.btStartCall.visibility = View.GONE
        binding.btEndCall.visibility = View.VISIBLE
        binding.btCallOffline.visibility = View.GONE
    }

    protected open fun updateUIWhenOffline() {
        binding.btAnswerCall.clearAnimation()
        binding.toolbar.setBackgroundColor(toolBarOriginColor)

        binding.btAnswerCall.visibility = View.GONE
        binding.btStartCall.visibility = View.GONE
        binding.btEndCall.visibility = View.GONE
        binding.btCallOffline.visibility = View.VISIBLE
    }

    protected fun updateMessageIconArea(v: Visitor) {

    }

    /**
     * Returns false even after handling home, so the event is not reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun handleBackPressed() {
        finish()
    }

    protected abstract fun initView()

    protected abstract fun initViewModel()

    protected open fun handleIntent(intent: Intent) {

    }

    /** Whether [visitor] has been assigned yet */
    protected fun isVisitorInitialized() = ::visitor.isInitialized

    private fun launchMessageCountCollector() {
        // The predicate checks isVisitorInitialized before building the tag, so messages arriving
        // before a visitor exists are ignored.
        sharedMessageViewModel.getMessageCountFlow { isVisitorInitialized() && it == WSConsts.getMessageTag(visitor.visitorId) }.launchCollect(this) {
            // Any count above zero shows the with-conversation icon; zero shows the empty icon.
            binding.btToolbarMessage.setImageResource(
                if (it > 0) com.zendevia.oto.kit.R.drawable.oto_ic_toolbar_message_with_conversation else com.zendevia.oto.kit.R.drawable.oto_ic_toolbar_message_no_conversation
            )
        }
    }

    private fun launchSharedActionCollector() {
        // Collected from CREATED, so pages in the background also finish when launchMonitorPage
        // dispatches the exit action.
        viewModel.actionFlow.filterIsInstance<SharedAction.ExitAllSharedContainerPage>().launchCollect(this, Lifecycle.State.CREATED) {
            finish()
        }
    }

    private fun launchFakeNotificationPayloadCollector() {
        // Only payloads for other visitors are passed on, and only while this page is resumed.
        viewModel.getFakeNotificationPayloadFlow { it.visitorId != visitor.visitorId }
            .launchCollect(this, Lifecycle.State.RESUMED) {
                showPushNotification(it)
            }
    }

    private fun showPushNotification(payload: PartialVisitorNotification) {
        // The first callback opens the monitor page for the notified visitor and the second opens
        // the floating chat for it.
        FakeNotificationManager.show(payload, supportFragmentManager,
            {
                launchMonitorPage(payload.visitor)
            }, {
                FloatChatActivity.launch(this, payload.visitor.visitorId, false)
            }, null)
    }

    private fun launchStartAnotherVideoCallCollector() {
        sharedMessageViewModel.sharedMessageAction
            .filterIsInstance<StartAnotherVideoCall>()
            .launchCollect(this, Lifecycle.State.CREATED) {
                // Prefers the full visitor from the agent server's list; if the id is not found, a
                // Visitor carrying only the id is used.
                val visitor = viewModel.agentServer.allVisitorsFlow.value.unbox.find { v ->
                    v.visitorId == it.visitorId
                } ?: Visitor(visitorId = it.visitorId)

                // This page closes and pending fake notifications are cleared before the monitor
                // page starts with the start-video-call request value.
                finish()
                FakeNotificationManager.cancelAll()
                OtoMonitorActivity.start(this, visitor, "extra_request_value_start_video_call")
            }
    }

    private fun launchMonitorPage(v: PartialVisitor) {
        val visitor = v.toVisitor(viewModel.agentServer)

        // Deferred so it can run either right away or after the end-call confirmation.
        val launcher = {
            FakeNotificationManager.cancelAll()
            OtoMonitorActivity.start(this, visitor)
        }

        // With a connected call, the user must confirm hanging up; cancelling leaves everything as
        // it is. On confirm, every shared container page is told to exit before the monitor opens.
        when (VideoChatClient.state.value) {
            is VideoCallState.Connected -> {
                showEndCallPrompt {
                    viewModel.dispatchAction(SharedAction.ExitAllSharedContainerPage)
                    launcher.invoke()
                }
            }
            else -> {
                launcher.invoke()
            }
        }
    }
}
