/*
 * Shows a chat screen for one visitor inside the shared container. `launch` passes the `Visitor`
 * as an extra. `setupNonRepeatable` subscribes to the view model's visitor list, and
 * `setupRepeatable` configures the toolbar and places a `MessageFragment` keyed by the visitor id.
 * Each emitted list either refreshes the stored visitor and the toolbar's call state, or switches
 * to the offline UI when the visitor is missing. On resume the visitor's message notification is
 * cancelled, and back either returns to a connected call in picture-in-picture or finishes and
 * goes to the launcher task.
 */
package com.zendevia.oto.kit.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.commonui.R as CommonUiR
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.internal.NotificationProvider
import com.zendevia.oto.kit.shared.AgentUtil
import com.zendevia.oto.kit.shared.OtoSharedContainerActivity
import com.zendevia.oto.kit.videocall.OtoCallContainerActivity
import com.zendevia.oto.tc.MessageFragment
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient

internal class OtoChatContainerActivity : OtoSharedContainerActivity() {

    private val TAG = "Constants.TAG+ OtoChatContainerActivity"

    companion object {
        fun launch(context: Context, v: Visitor) {
            val intent = Intent(context, OtoChatContainerActivity::class.java).apply {
                putExtra("VISITOR_MODEL", v)
                // `NEW_TASK` lets non-Activity contexts start this screen, and `REORDER_TO_FRONT`
                // brings an existing instance forward instead of stacking another one.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            context.startActivity(intent)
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
        // Matches on `visitorId`. For example, if the list holds visitors A and B and this screen
        // shows B, B's latest object replaces the stored one and the toolbar follows its call
        // state. A list that is empty or lacks B leads to `updateUIWhenOffline`.
        viewModel.visitorList.launchCollect(
            this,
            block = { visitorList ->
                Log.d(TAG, "initViewModel chat list $visitorList")
                visitorList.firstOrNull { it.visitorId == visitor.visitorId }
                    ?.let { it ->
                        this.visitor = it
                        updateToolbarCallUI(it)
                    }
                    ?: updateUIWhenOffline()
            })
    }

    override fun initView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.toolbar.title = this.getString(CommonUiR.string.oto_agent_kit_chat)
        // The separate title and subtitle views and the message button are hidden, so only the
        // toolbar title shows the heading.
        binding.title.visibility = View.GONE
        binding.subtitle.visibility = View.GONE
        binding.btToolbarMessage.visibility = View.GONE

        setMessageFragment()
    }

    private fun setMessageFragment() {
        // Keep the existing arguments only when they belong to the current visitor
        replaceFragment(
            manager = supportFragmentManager,
            containerViewId = R.id.fragmentContainer,
            fragmentClass = MessageFragment::class.java,
            false,
            false,
        ) { bundle: Bundle? ->
            if (bundle?.getString("VISITOR_ID") != visitor.visitorId) {
                Bundle().apply { putString("VISITOR_ID", visitor.visitorId) }
            } else {
                bundle
            }
        }
    }

    override fun setToolBarWhenNotCalling() {
        super.setToolBarWhenNotCalling()
        // The base class adjusts the toolbar for each call state; the title is then set back to
        // the chat string, so the heading stays the same whether or not a call is active or the
        // visitor is offline.
        binding.toolbar.title = this.getString(CommonUiR.string.oto_agent_kit_chat)
    }

    override fun setToolBarWhenOnCall() {
        super.setToolBarWhenOnCall()
        binding.toolbar.title = this.getString(CommonUiR.string.oto_agent_kit_chat)
    }

    override fun updateUIWhenOffline() {
        super.updateUIWhenOffline()
        binding.toolbar.title = getString(CommonUiR.string.oto_agent_kit_chat)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns false even after handling home, so the selection is never reported as consumed.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, clearing any pending message notification for the visitor whose
        // chat is now visible.
        Humming.visit(NotificationProvider::class, null, emptyArgs())
            .cancelMessageNotification(visitor.visitorId)
    }

    override fun handleBackPressed() {
        // While a video call is connected, back reopens the call screen in picture-in-picture mode
        // instead of closing the chat.
        if (VideoChatClient.state.value is VideoCallState.Connected) {
            OtoCallContainerActivity.restorePip(this, false)
        } else {
            // Otherwise the chat closes and navigation continues to the launcher task for this
            // visitor.
            finish()
            AgentUtil.navToLauncherTask(this, visitor)
        }
    }
}
