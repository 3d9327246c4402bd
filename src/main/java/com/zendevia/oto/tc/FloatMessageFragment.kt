/*
 * Shows a floating chat screen for one visitor by handing this layout's views to the shared
 * message handling in BaseMessageFragment and starting it with a setup action for that visitor.
 * Each view-model state field is mapped out, de-duplicated and collected against the view
 * lifecycle, so each view is touched only when its own value changes. Answering a call goes out
 * through actionChannel. When the view model reports another video call is ongoing, a system alert
 * lets the agent hang up the active call and request the new one once the call client reports
 * idle.
 */
package com.zendevia.oto.tc

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.zendevia.oto.agent.convertMessage
import com.zendevia.oto.agent.internal.TypingAuthor
import com.zendevia.oto.agent.internal.TypingPayload
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorStatus
import com.zendevia.oto.agent.internal.entity.formattedLocation
import com.zendevia.oto.agent.internal.entity.formattedName
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.launch
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.setDrawableStart
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.commonui.widget.CustomEditText
import com.zendevia.oto.tc.databinding.TcFragmentFloatMessageBinding
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class FloatMessageFragment : BaseMessageFragment<TcFragmentFloatMessageBinding>() {

    companion object {
        /**
         * Stores the id in the fragment arguments under "VISITOR_ID", which Android keeps when it
         * recreates the fragment.
         */
        fun newInstance(visitorId: String): FloatMessageFragment {
            return FloatMessageFragment().apply {
                arguments = Bundle().apply {
                    putString("VISITOR_ID", visitorId)
                }
            }
        }
    }

    override val messagesRv: RecyclerView
        get() = binding.recyclerView

    override val send: View
        get() = binding.send

    override val startSession: View
        get() = binding.startSession

    override val messageBox: ViewGroup
        get() = binding.messageBox

    override val textInput: EditText
        get() = binding.textInput

    override val attachmentContainer: ViewGroup
        get() = binding.attachmentContainer

    override val commonAttachmentRoot: ViewGroup
        get() = binding.commonAttachmentRoot

    override val addAttachment: View
        get() = binding.add

    override val clearAttachment: View
        get() = binding.clearAttachment

    override val attachmentIcon: ImageView
        get() = binding.icon

    override val attachmentFilename: TextView
        get() = binding.filename

    override val attachmentFileLength: TextView
        get() = binding.fileLength

    override val imageAttachmentPreview: ImageView
        get() = binding.imageAttachmentPreview

    /**
     * The !! throws when visitorId is null, so this fragment should be built through newInstance
     * with a visitor id.
     */
    override val setupAction: Flow<IMessage.Action>
        get() = IMessage.Action.Setup(visitorId!!, true).asSingleFlow()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler returns true on every path. When the base class does not handle the back
        // press, the hosting activity is finished instead.
        binding.textInput.backPressedHandler = CustomEditText.BackPressedHandler {
            if (!handleBackPressed()) activity?.finish()
            true
        }
        binding.acceptContainer.setOnClickListener {
            // trySend does not suspend, and its result is ignored, so an answer tap that cannot be
            // delivered is dropped.
            actionChannel.trySend(IMessage.Action.AnswerCall)
        }
    }

    override fun onResume() {
        super.onResume()
        // The input is focused again on every resume, not only on first display.
        textInput.requestFocus()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // filterNotNull keeps the header untouched until a visitor is known. distinctUntilChanged
        // skips rebinding when only unrelated state fields change.
        viewModel.state
            .map { it.visitor }
            .filterNotNull()
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { visitor ->
                with(binding) {
                    title.setDrawableStart(visitor.onlineStateIcon)
                    title.text = visitor.formattedName
                    subtitle.text = visitor.formattedLocation
                }
            }

        // This collector and the three below each follow one call-control flag, so each flag
        // changes only its own view.
        viewModel.state
            .map { it.showHandleCall }
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { show ->
                binding.handleCallContainer.isVisible = show
            }

        viewModel.state
            .map { it.showAcceptBusy }
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { show ->
                binding.acceptBusy.isVisible = show
            }

        viewModel.state
            .map { it.isAcceptContainerEnabled }
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { isEnabled ->
                binding.acceptContainer.isEnabled = isEnabled
            }

        viewModel.state
            .map { it.showAccept }
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { show ->
                binding.accept.isVisible = show
            }

        collectTypingState()

        viewModel.event
            .filterIsInstance<IMessage.Event.AnotherVideoCallOngoing>()
            .launchCollect(viewLifecycleOwner) {
                showStartAnotherVideoCallPrompt()
            }
    }

    private fun showStartAnotherVideoCallPrompt() {
        // The prompt is skipped silently when the fragment is detached or has no visitor id.
        val activity = activity ?: return
        val visitorId = visitorId ?: return

        activity.showSystemAlert(
            com.zendevia.oto.commonui.R.string.oto_agent_kit_incoming_call,
            com.zendevia.oto.commonui.R.string.another_video_call_is_still_onging,
            android.R.string.cancel,
            android.R.string.ok
        ) {
            startAnotherVideoCall(visitorId)
        }
    }

    private fun startAnotherVideoCall(visitorId: String) {
        // job is declared before it is assigned so the collector can cancel itself. That way the
        // first IDLE state sends StartAnotherVideoCall exactly once. Collecting at CREATED keeps
        // it listening while the view is stopped.
        var job: Job? = null
        // Once the current call has ended, ask for the new call to be started
        job = VideoChatClient.state.filterIsInstance<VideoCallState.IDLE>()
            .launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) {
                job?.cancel()
                sharedMessageViewModel.sendSharedMessageAction(StartAnotherVideoCall(visitorId))
            }
        VideoChatClient.state.value?.let {
            // Only an Active call that is not already Ending is hung up. In any other state
            // nothing is hung up, and the collector above waits for IDLE.
            if (it !is VideoCallState.Active || it is VideoCallState.Ending) return
            VideoChatClient.onSelfUserHangUp(it.conversationId, it.remoteUserId)
        }
    }

    private fun collectTypingState() {
        var job: Job? = null
        // A payload counts as typing only when its author is the visitor. Every event cancels any
        // pending hide job, and any other author hides the indicator at once. Example: visitor
        // events at 0 s and 2 s keep the indicator shown until 5 s.
        viewModel.agentServer.convertMessage<TypingPayload>("is_typing")
            .map { it.author == TypingAuthor.TYPING_AUTHOR_VISITOR }
            .launchCollect(viewLifecycleOwner) { typing ->
                job?.cancel()
                binding.typeState.isVisible = typing
                if (typing) {
                    // The returned job is kept so the next event can cancel this timer and restart
                    // the countdown.
                    job = hideTypingState()
                }
            }
    }

    // Hides the typing indicator unless a new typing event arrives within 3 seconds
    private fun hideTypingState() = viewLifecycleOwner.launch {
        // The delay runs in viewLifecycleOwner's scope, so the indicator is hidden after 3000 ms
        // unless collectTypingState cancels the job first.
        delay(3000)
        binding.typeState.isGone = true
    }

    override fun onDestroyView() {
        // The end-chat action is queued before the base class tears down the view.
        actionChannel.trySend(IMessage.Action.EndTextChat(true))
        super.onDestroyView()
    }

    /**
     * Maps the visitor's status to a status drawable. It gives null when the fragment has no
     * context or for any status other than the three listed.
     */
    private val Visitor.onlineStateIcon: Drawable?
        get() {
            val context = context ?: return null
            @DrawableRes
            val icon = when (status) {
                VisitorStatus.VISITOR_STATUS_ACTIVE -> com.zendevia.oto.common.R.drawable.oto_agent_kit_status_online
                VisitorStatus.VISITOR_STATUS_INACTIVE -> com.zendevia.oto.common.R.drawable.oto_agent_kit_status_inactive
                VisitorStatus.VISITOR_STATUS_OFFLINE -> com.zendevia.oto.common.R.drawable.oto_agent_kit_status_offline
                else -> null
            }
            return icon?.let { ContextCompat.getDrawable(context, it) }
        }
}
