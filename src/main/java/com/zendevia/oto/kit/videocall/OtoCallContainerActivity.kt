/*
 * Hosts a running video call: it reads a VideoChatRequest from the launching intent, places a
 * VideoChatFragment in the container and hands the same request back to it through VideoChatHost.
 * While the shared view model's call state is Active, a background job reports call progress every
 * ten seconds. That job stops when the state leaves Active or the activity is destroyed. Back and
 * the user-leave hint shrink the call into picture-in-picture unless the user is heading to chat,
 * and stopping while in picture-in-picture hangs up. End-call events, the invite-camera dialog and
 * the invite icon (driven by the current channel's camera-permission config) are wired up in
 * initViewModel.
 */
package com.zendevia.oto.kit.videocall

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.findConversationByVisitorId
import com.zendevia.oto.agent.inviteVisitorTurnOnCamera
import com.zendevia.oto.agent.internal.AgentReporter
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.channel.CameraPermission
import com.zendevia.oto.kit.chat.OtoChatContainerActivity
import com.zendevia.oto.kit.databinding.OtoDialogInviteVisitorTurnOnCameraBinding
import com.zendevia.oto.kit.internal.ApiService
import com.zendevia.oto.kit.shared.AgentUtil
import com.zendevia.oto.kit.shared.OtoSharedContainerActivity
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import com.zendevia.oto.vc.VideoChatRequest
import com.zendevia.oto.vc.internal.IVideoChat
import com.zendevia.oto.vc.internal.VideoChatFragment
import com.zendevia.oto.vc.internal.VideoChatViewModel
import com.zendevia.oto.vc.internal.util.isPipSupportInDevice
import com.velsalin.viewmodel.cachedViewModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val REPORT_CALL_PROGRESS_INTERNAL = 1000L * 10
private const val TAG = "OTO_AGENT-OtoCallContainerActivity"

open class OtoCallContainerActivity : OtoSharedContainerActivity(), VideoChatFragment.VideoChatHost {
    private val agentServer by lazy { Humming.visit<AgentServer>() }
    private val reporter by lazy { Humming.visit<AgentReporter>() }
    /**
     * Assigned by initRequest during initialize; provideVideoRequest, setVideoChatFragment and
     * onStop read it, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: VideoChatRequest
    private val videoChatViewModel: VideoChatViewModel by cachedViewModels()
    /**
     * True after the message button is tapped, or after a restore intent with IF_RESTORE_PIP true.
     * It makes the next onUserLeaveHint skip picture-in-picture once and makes onResume open the
     * chat.
     */
    private var goToChatFlag = false
    /**
     * Handle of the running progress loop, or null when no loop has been started or the last one
     * was cancelled.
     */
    private var reportJob: Job? = null
    /**
     * Mirrors the last picture-in-picture callback so onStop can decide whether to hang up.
     */
    private var isInPipMode = false
    override fun initialize(): Boolean {
        // Short-circuit: initRequest runs only when the base initialization succeeds.
        return super.initialize() && initRequest()
    }

    private fun initRequest(): Boolean {
        return if (intent.hasExtra("video_chat_request")) {
            // A present extra that is not a VideoChatRequest ends in a NullPointerException from
            // the !!, not a false return.
            request = (intent.getSerializableExtra("video_chat_request") as? VideoChatRequest)!!
            true
        } else {
            // A missing extra shows the parameters prompt and returns false, so initialize reports
            // failure.
            showParametersErrorPrompt()
            false
        }
    }

    override fun setupRepeatable() {
        super.setupRepeatable()
        initView()
    }

    override fun setupNonRepeatable() {
        super.setupNonRepeatable()
        initViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        // A null intent, or one without the extra, resets the flag to false, so a plain relaunch
        // cancels any pending chat navigation.
        goToChatFlag = intent?.getBooleanExtra("IF_RESTORE_PIP", false) ?: false
        super.onNewIntent(intent)
    }

    override fun initViewModel() {
        // Replaces the visitor field with the list entry that has the same visitorId and refreshes
        // the title and message icon; if there is no match, the current visitor and UI stay as
        // they are.
        viewModel.visitorList.launchCollect(this) { visitorList ->
            val found = visitorList.find { it.visitorId == visitor.visitorId }
            if (found != null) {
                visitor = found
                updateTitleArea(visitor)
                updateMessageIconArea(visitor)
            }
        }

        viewModel.event.filterIsInstance<AgentEvent.EndCall>()
            .launchCollect(scope = lifecycleScope) {
                // Outside picture-in-picture this collector does nothing; there, the alert from
                // launchEndCallCollector forwards the hang-up once the user answers it.
                if (isInPictureInPictureMode) {
                    VideoChatClient.onRemoteUserHangUp(it.conversationId, it.visitorId)
                }
            }

        setupInviteVisitorTurnOnCamera()
        videoChatViewModel.event.filterIsInstance<IVideoChat.Event.SendInviteVisitorTurnOnCameraEvent>()
            .launchCollect(this) {
                showInviteVisitorTurnOnCameraDialog(it.conversationId)
            }

        launchReportCallProgressTask()
    }

    private fun launchReportCallProgressTask() {
        // Mapping to a Boolean and dropping repeats means only transitions act. For example,
        // Active, Active, Ended becomes true then false, which starts one loop and then cancels
        // it, instead of starting a second loop for the repeated Active.
        viewModel.callState
            .onEach { Logger.getLogger("Reporter").v { "video call state: $it" } }
            .map { it is VideoCallState.Active }
            .distinctUntilChanged()
            .launchCollect(this) { active ->
                if (active) {
                    reportCallProgress()
                } else {
                    // Clearing the handle lets the next Active transition start a fresh loop.
                    reportJob?.cancel()
                    reportJob = null
                }
            }
    }

    private fun reportCallProgress() {
        // With no visitor yet, nothing is reported, and no retry happens until the state leaves
        // Active and enters it again.
        if (isVisitorInitialized().not()) return

        // A local snapshot keeps every report in this loop tied to the same visitor, even if the
        // visitorList collector later replaces the field.
        val visitor = visitor
        val conversation =
            agentServer.findConversationByVisitorId(visitor.visitorId)

        reportJob = lifecycleScope.launch(Dispatchers.IO) {
            // The loop also ends by itself once the state is no longer Active; delay is where
            // cancellation from the collector or onDestroy takes effect.
            while (viewModel.callState.value is VideoCallState.Active) {
                val videoChatState = videoChatViewModel.state.value
                // The first report is sent immediately; the microphone flag is inverted, so it
                // reports muted as true when the microphone is off.
                reporter.reportCallProgress(
                    visitor,
                    conversation,
                    videoChatState.micEnabled.not(),
                    videoChatState.cameraEnabled,
                )
                delay(10_000L)
            }
        }
    }

    /**
     * In picture-in-picture only a toast appears. Otherwise an alert is raised through the
     * injected Context, and VideoChatClient learns of the remote hang-up only inside the alert's
     * callback.
     */
    override fun launchEndCallCollector(owner: LifecycleOwner) {
        event.filterIsInstance<AgentEvent.EndCall>()
            .launchCollect(owner = owner) {
                if (isInPictureInPictureMode) {
                    Toast.makeText(
                        this@OtoCallContainerActivity, R.string.vc_the_call_has_ended,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Humming.visit<Context>().showSystemAlert(
                        R.string.vc_disconnected,
                        R.string.vc_the_call_has_ended,
                        false
                    ) {
                        VideoChatClient.onRemoteUserHangUp(it.conversationId, it.visitorId)
                    }
                }
            }
    }

    override fun initView() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.btEndCall.visibility = View.VISIBLE
        updateTitleArea(visitor)

        setVideoChatFragment()
    }

    private fun setVideoChatFragment() {
        // Fully qualified because the imported R is the commonui one, which is used for strings.
        val containerId = com.zendevia.oto.kit.R.id.fragmentContainer
        // Keep the previous arguments only when they already carry the current request.
        val bundleTransformer: (Bundle?) -> Bundle? = { oldBundle ->
            val oldChatRequest =
                oldBundle?.getSerializable("video_chat_request") as? VideoChatRequest

            if (oldChatRequest != request) {
                // A null old bundle or a missing key also lands here, because null never equals
                // the current request.
                Bundle().apply {
                    putSerializable("video_chat_request", request)
                }
            } else {
                oldBundle
            }
        }
        // With commitNow false the transaction is committed asynchronously, so the fragment is not
        // attached yet when this returns.
        replaceFragment(
            manager = supportFragmentManager,
            containerViewId = containerId,
            fragmentClass = VideoChatFragment::class.java,
            commitNow = false,
            updateArguments = bundleTransformer
        )
    }

    override fun registerClickMessage() {
        binding.btToolbarMessage.setOnClickListener {
            // The flag is set before leaving, so the onUserLeaveHint caused by opening the chat
            // does not shrink the call into picture-in-picture.
            goToChatFlag = true
            gotoChat()
        }
    }

    private fun gotoChat() {
        OtoChatContainerActivity.launch(applicationContext, visitor)
    }

    @Suppress("DEPRECATION")
    override fun onUserLeaveHint() {
        // The flag suppresses picture-in-picture for exactly one leave hint and is then consumed.
        if (!goToChatFlag) {
            enterPIPMode()
        } else {
            goToChatFlag = false
        }
        super.onUserLeaveHint()
    }

    override fun handleBackPressed() {
        // Back never finishes the call screen; it tries picture-in-picture instead.
        enterPIPMode()
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        this.isInPipMode = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            // The app bar is hidden in the small window and restored when the full screen returns.
            binding.appbar.visibility = View.GONE
        } else {
            binding.appbar.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is not cleared here; the next onUserLeaveHint clears it without entering
        // picture-in-picture.
        if (goToChatFlag) {
            gotoChat()
        }
    }

    override fun onStop() {
        // Stopping while in picture-in-picture ends the call from this side, using the request's
        // conversation and remote user.
        if (isInPipMode) {
            VideoChatClient.onSelfUserHangUp(
                conversationId = request.conversationId,
                remoteUserId = request.remoteUserId
            )
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Cancelled before super so the IO loop does not keep reporting after teardown.
        reportJob?.cancel()
        super.onDestroy()
    }

    override fun provideVideoRequest(): VideoChatRequest {
        return request
    }

    override fun enterPIPMode() {
        // On devices without picture-in-picture support the call stays full screen and only an
        // error is logged.
        if (isPipSupportInDevice()) {
            enterPictureInPictureMode()
        } else {
            Log.e("OTO_AGENT-OtoCallContainerActivity", "Cannot enter pip mode")
        }
    }

    override fun moveTaskToFront() {
        // Navigation to the launcher task happens only while the window's decor view is visible.
        if (window.decorView.isVisible) {
            AgentUtil.navToLauncherTask(this, visitor)
        }
    }

    private fun setupInviteVisitorTurnOnCamera() {
        val api = Humming.visit<ApiService>()
        val bizProvider = Humming.visit<BizProvider>()
        val channelIdFlow = Humming.visit<AgentServer>().currentChatChannelIdFlow
        // Blank channel IDs are skipped, each remaining ID fetches its channel, and channels
        // without a config are dropped. The invite icon shows only for
        // CAMERA_PERMISSION_INVITE_ONLY.
        channelIdFlow.filter { it.isNotBlank() }
            .map { api.getChatChannel(bizProvider.provide().businessId, it).config }
            .filterNotNull()
            .launchCollect(
                owner = this,
                state = Lifecycle.State.CREATED
            ) { config ->
                videoChatViewModel.dispatchAction(
                    IVideoChat.Action.UpdateInviteIconVisible(
                        isVisible = config.cameraPermission == CameraPermission.CAMERA_PERMISSION_INVITE_ONLY
                    )
                )
            }
    }

    private fun showInviteVisitorTurnOnCameraDialog(conversationId: String) {
        // Declared before the listeners so they can capture it; it is filled in only after
        // showSystemAlert returns, and the null-safe calls cover taps before then.
        var dialog: Dialog? = null
        val binding = OtoDialogInviteVisitorTurnOnCameraBinding.inflate(layoutInflater)
        binding.cancel.setOnClickListener {
            dialog?.dismiss()
        }

        binding.sendInvite.setOnClickListener {
            dialog?.dismiss()
            // The dialog is dismissed first, and then the invite is sent on lifecycleScope.
            inviteVisitorTurnOnCamera(conversationId)
        }
        dialog = showSystemAlert(binding.root)
    }

    private fun inviteVisitorTurnOnCamera(conversationId: String) {
        lifecycleScope.launch {
            val agentServer = Humming.visit<AgentServer>()
            // Result.Ok needs no feedback; any other result shows the failure toast.
            when (agentServer.inviteVisitorTurnOnCamera(conversationId)) {
                is Result.Ok -> {

                }

                else -> {
                    toast(R.string.invite_failed_tip)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, v: Visitor, request: VideoChatRequest) {
            // NEW_TASK lets any Context, including a non-activity one, start the screen; the
            // visitor and the request travel as extras.
            val intent = Intent(context, OtoCallContainerActivity::class.java)
            intent.putExtra("VISITOR_MODEL", v)
            intent.putExtra("video_chat_request", request)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun restorePip(context: Context, isGoToChat: Boolean) {
            // Carries only IF_RESTORE_PIP, with no visitor or request; the flag is read in
            // onNewIntent, and an instance built from this intent alone fails initRequest.
            val intent = Intent(context, OtoCallContainerActivity::class.java)
            intent.putExtra("IF_RESTORE_PIP", isGoToChat)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
