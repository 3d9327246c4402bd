/*
 * Shows a moderation prompt about one flagged user, sized to three quarters of the screen width,
 * that lets the viewer kick the user or ignore the content flags by sending a custom event through
 * the chat server. newInstance packs the uid, display name and auto-ban timer into the arguments,
 * and initView reads them back, fills the body text, wires both buttons and schedules an automatic
 * close after the timer's seconds. The dialog is registered as a chat event listener from
 * onViewCreated until onDestroyView. It also closes itself when an admin action for the same uid
 * arrives.
 */
package com.velsalin.camera.moderation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.camera.common.JsonHelper
import com.velsalin.camera.interfaces.ChatEventListener
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentDialogContentModerationBinding
import com.velsalin.library.camera.framework.chat.model.ChatServer

class ContentModerationDialog : BaseDialogFragment<FragmentDialogContentModerationBinding>(),
    ChatEventListener {
    /**
     * Stays -1 until initView reads the argument; onReceive compares incoming admin actions
     * against it.
     */
    private var uid = -1
    private val handler = Handler(Looper.getMainLooper())

    // Closes the dialog once the auto-ban timer runs out
    private val closeRunnable = Runnable {
        dismiss()
    }

    override fun initViewModel() {}

    companion object {
        private const val TAG = "LS-ContentModerationDialog"
        private const val USER_NAME = "USER_NAME"
        private const val AUTOBANTIMER = "AUTOBANTIMER"
        private const val UID = "UID"
        fun newInstance(uid: Int, userName: String?, autoBanTimer: Int): ContentModerationDialog {
            val args = Bundle()
            args.putString(USER_NAME, userName)
            args.putInt(UID, uid)
            args.putInt(AUTOBANTIMER, autoBanTimer)
            val fragment = ContentModerationDialog()
            fragment.arguments = args
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog)
            return fragment
        }
    }

    override fun bind() {
        // The qualified super picks ChatEventListener's implementation; it is paired with unbind
        // in onDestroyView.
        super<ChatEventListener>.bind()
    }

    override fun unbind() {
        super<ChatEventListener>.unbind()
    }

    override fun initDialogAttr() {
        super.initDialogAttr()
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // Width is 75% of the display, e.g. 1080 px wide gives 810 px; height follows the
            // content.
            dialog?.window?.setLayout(((dm.widthPixels * 0.75).toInt()), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initView() {
        var username = arguments?.getString(USER_NAME)
        if (username.isNullOrEmpty()) {
            username = resources.getString(R.string.moderation_a_user)
        }
        // The timer falls back to 10 seconds when the key or the whole arguments bundle is
        // missing.
        val bantimer = arguments?.getInt(AUTOBANTIMER,10) ?: 10
        binding.bodyText.text = String.format(resources.getString(R.string.moderation_body), username, bantimer)

        uid = arguments?.getInt(UID) ?: -1
        // The same map is the payload of both events; its uid value is null if the dialog has no
        // arguments.
        val data = mapOf("uid" to arguments?.getInt(UID))
        binding.btBan.setOnClickListener {
            ARouter.getInstance().navigation(ChatServer::class.java)
                .sendCustomEvent(
                    "content_moderation_kick", data, object :
                        ChatServer.PushResponseCallback {
                        override fun onOk(payload: String) {
                            Log.i(TAG, "send MODERATION_KICK ok $payload")
                        }

                        override fun onError(payload: String) {
                            Log.e(TAG, "Send MODERATION_KICK failed $payload")
                        }

                    })
            // Closes straight after sending without waiting for the callback, which only logs the
            // outcome.
            dismiss()
        }

        binding.btDonotremove.setOnClickListener {
            ARouter.getInstance().navigation(ChatServer::class.java)
                .sendCustomEvent(
                    "ignore_content_flags", data, object :
                        ChatServer.PushResponseCallback {
                        override fun onOk(payload: String) {
                            Log.i(TAG, "send MODERATION_IGNORE ok $payload")
                        }

                        override fun onError(payload: String) {
                            Log.e(TAG, "Send MODERATION_IGNORE failed $payload")
                        }

                    })
            dismiss()
        }
        // Converts seconds to milliseconds, e.g. 10 becomes 10000 ms, after which closeRunnable
        // dismisses the dialog.
        handler.postDelayed(closeRunnable, (bantimer * 1000).toLong())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind()
    }

    override fun onDestroyView() {
        // Cancelling the pending close here keeps the timer from calling dismiss after the view is
        // gone.
        handler.removeCallbacks(closeRunnable)
        unbind()
        super.onDestroyView()
    }

    override fun onReceive(event: String, payload: String) {
        if (event == "content_moderation_admin_action") {
            val type = JsonHelper.parseContentModerationAdminAction(payload)
            // Ignores payloads that fail to parse and actions about any other user.
            if(type != null && type.uid == uid){
                dismiss()
            }
        }
    }
}
