/*
 * Shows a monitoring screen for one visitor, with a preview fragment, a toolbar that follows the
 * video call state, and a message button that opens text chat. It is opened through start with the
 * visitor and an optional one-time request, which handleIntent reads and then removes. Each
 * emission of the view model's visitor list refreshes the title, call and message areas, or
 * switches the screen to offline when the visitor is missing. Back does nothing during a connected
 * call, and it may ask to end the conversation before closing.
 */
package com.zendevia.oto.kit.monitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.findConversationByVisitorId
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.util.createDialog
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.common.util.setDrawableStart
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.chat.OtoChatContainerActivity
import com.zendevia.oto.kit.shared.OtoSharedContainerActivity
import com.zendevia.oto.kit.videocall.OtoCallContainerActivity
import com.zendevia.oto.vc.VideoCallState
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class OtoMonitorActivity : OtoSharedContainerActivity() {

    companion object {
        private const val TAG = "OTO_AGENT-OtoMonitorActivity"

        /**
         * This key holds one of the two public request values below; any other value, or no value,
         * makes handleIntent do nothing.
         */
        private const val EXTRA_REQUEST = "extra_request"
        const val EXTRA_REQUEST_START_VIDEO_CALL = "extra_request_value_start_video_call"
        const val EXTRA_REQUEST_LAUNCH_TEXT_CHAT = "extra_request_value_launch_text_chat"

        /**
         * NEW_TASK lets a non-activity context start the screen. REORDER_TO_FRONT brings an
         * existing instance in the task to the front instead of creating a second one.
         */
        @JvmStatic
        fun start(context: Context, v: Visitor, extraRequest: String? = null) {
            val starter = Intent(context, OtoMonitorActivity::class.java)
            starter.putExtra("VISITOR_MODEL", v)
            // The extra is added only when a request is given, so a plain start carries no
            // request.
            if (extraRequest != null) {
                starter.putExtra(EXTRA_REQUEST, extraRequest)
            }
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(starter)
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

    override fun initViewModel() {
        // Each emission is searched by visitorId. A match replaces the stored visitor, so later
        // chat launches and call answers use the latest data. If the visitor is missing from the
        // list, the screen shows offline and visitor keeps its last known value.
        viewModel.visitorList.launchCollect(this){
            val currentVisitor = it.find { item -> item.visitorId == visitor.visitorId }
            if(currentVisitor != null) {
                visitor = currentVisitor
                updateTitleArea(currentVisitor)
                updateToolbarCallUI(currentVisitor)
                updateMessageIconArea(currentVisitor)
            } else {
                updateUIWhenOffline()
            }
        }
    }

    override fun initView() {
        // Title and call UI are first drawn from the visitor passed in, before the visitor list
        // emits.
        binding.fragmentContainer.setBackgroundColor(resources.getColor(com.zendevia.oto.commonui.R.color.oto_visitor_list_black))
        updateTitleArea(visitor)
        updateToolbarCallUI(visitor)
        binding.domPreview.visibility = View.VISIBLE
        setDomPreviewFragment()
    }

    override fun handleIntent(intent: Intent) {
        // The request is removed from the intent once read, so handling the same intent again does
        // not answer the call or open chat a second time.
        val extraRequest = intent.getStringExtra(EXTRA_REQUEST)?.also {
            intent.removeExtra(EXTRA_REQUEST)
        }
        when (extraRequest) {
            EXTRA_REQUEST_START_VIDEO_CALL -> {
                clickAnswerCall(
                    lifecycleScope,
                    visitor.visitorId,
                    viewModel
                )
            }
            EXTRA_REQUEST_LAUNCH_TEXT_CHAT -> {
                tryLaunchTextChatPage()
            }
        }
    }

    private fun setDomPreviewFragment(){
        supportFragmentManager.replaceFragment(
            R.id.domPreview,
            DomPreviewFragment::class.java,
            false,
            false
        ) { bundle ->
            // Reuse the saved arguments only when they belong to the current visitor
            val visitorId = bundle?.getString("VISITOR_ID")
            // A null bundle also fails this check, so the first attach always gets a new bundle.
            // For example, saved "a" against current "b" also gives a new bundle with "b".
            if (visitorId != visitor.visitorId){
                Bundle().apply {
                    putString("VISITOR_ID", visitor.visitorId)
                }
            } else {
                bundle
            }
        }
    }

    override fun registerClickMessage() {
        super.registerClickMessage()
        binding.btToolbarMessage.setOnClickListener {
            tryLaunchTextChatPage()
        }
    }

    private fun tryLaunchTextChatPage() {
        // While a call is Connected, the message button restores the call screen through
        // restorePip instead of opening the chat page over the call.
        if(viewModel.callState.value is VideoCallState.Connected) {
            OtoCallContainerActivity.restorePip(this, true)
        } else {
            OtoChatContainerActivity.launch(this, visitor)
        }
    }

    override fun setToolbarWhenCalling() {
        super.setToolbarWhenCalling()
        // While calling, the title and subtitle views are hidden entirely and only the up arrow
        // stays.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.apply {
            title.visibility = View.GONE
            subtitle.visibility = View.GONE
        }
    }

    override fun setToolBarWhenNotCalling() {
        super.setToolBarWhenNotCalling()
        binding.toolbar.title = ""
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.title.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
    }

    /**
     * This is the only toolbar state shown here that hides the up arrow, so there is no back
     * affordance while on a call.
     */
    override fun setToolBarWhenOnCall() {
        super.setToolBarWhenOnCall()
        binding.toolbar.title = ""
        binding.title.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
    override fun updateUIWhenOffline() {
        super.updateUIWhenOffline()
        binding.toolbar.title = ""
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.title.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
        // The offline status drawable is placed at the start of the title. The visible title and
        // subtitle are kept from their last update.
        binding.title.setDrawableStart(AppCompatResources.getDrawable(this, com.zendevia.oto.common.R.drawable.oto_agent_kit_status_offline))
    }


    override fun handleBackPressed() {
        // Back is ignored while a call is connected, so the call cannot be left by this route.
        if(viewModel.callState.value is VideoCallState.Connected){
            return
        }
        // The server's conversation for this visitor is used first, and the shared message view
        // model's current conversation is the fallback. The screen finishes at once only when
        // neither exists.
        val chatConversation = viewModel.agentServer.findConversationByVisitorId(visitor.visitorId) ?: sharedMessageViewModel.currentConversation
        if(chatConversation == null) finish() else showExitPromptIfHasConversation(chatConversation)
    }

    /**
     * Leave closes the screen and keeps the conversation. End hands the conversation to
     * endConversation, which closes the screen only after the request returns Result.Ok.
     */
    private fun showExitPromptIfHasConversation(conversation: Conversation) =
        createDialog {
            setTitle(com.zendevia.oto.commonui.R.string.oto_end_session)
            setMessage(com.zendevia.oto.commonui.R.string.oto_end_conversation_tip)

            setNegativeButton(com.zendevia.oto.commonui.R.string.oto_leave) { dialog, _ ->
                dialog.dismiss()
                finish()
            }

            setPositiveButton(com.zendevia.oto.commonui.R.string.oto_dialog_text_button_end) { _, _ ->
                endConversation(conversation)
            }
        }.show()

    private fun endConversation(conversation: Conversation) {
        // The leave request runs in viewModelScope, so recreating the activity does not cancel it.
        // Its result is handled only while this activity is alive.
        // The progress indicator is hidden on both outcomes. On failure the screen stays open and
        // an alert is shown.
        lifecycleScope.launch {
            showPb()
            val result = viewModel.viewModelScope.async { viewModel.leaveConversation(conversation.id) }.await()
            if (result is Result.Ok) {
                hidePb()
                finish()
            } else {
                hidePb()
                showSystemAlert(com.zendevia.oto.commonui.R.string.oto_error, com.zendevia.oto.commonui.R.string.oto_something_went_wrong_please_try_again)
            }
        }
    }
}
