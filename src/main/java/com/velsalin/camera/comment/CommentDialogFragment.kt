/*
 * Shows a bottom-anchored dialog for typing and sending a live-stream chat message. The draft
 * lives in the activity-scoped SendMessageViewModel, so reopening the dialog restores it, and the
 * text watcher keeps it trimmed and toggles the post button. Posting sends the draft through the
 * ChatServer from ARouter, clears it, records a tracking event and dismisses. The dialog also
 * dismisses when the keyboard height listener reports zero, when the KeyboardWatcher reports it
 * closed, and on pause.
 */
package com.velsalin.camera.comment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.DialogFragmentCommentLayoutBinding
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.third_party_utils.commons.KeyboardUtils

class CommentDialogFragment : BaseDialogFragment<DialogFragmentCommentLayoutBinding>(), KeyboardWatcher.SoftKeyboardStateListener {

    companion object {
        fun newInstance(): DialogFragment {
            return CommentDialogFragment().apply {
                // setStyle is applied here, before the dialog is created, so the BottomDialog
                // theme takes effect.
                setStyle(STYLE_NORMAL, R.style.BottomDialog)
            }
        }
    }

    private val containerVM: LiveStreamShareViewModel by activityViewModels()
    val viewModel: SendMessageViewModel by activityViewModels()

    private var keyboardWatcher: KeyboardWatcher? = null
    private var etMessage: EditText? = null

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(true)

        etMessage = binding.etMessage
        // A null or empty draft shows the hint; otherwise the saved draft is put back into the
        // field.
        viewModel.msgStr.value.let {
            if (it.isNullOrEmpty()) {
                etMessage?.hint = resources.getString(R.string.live_stream_say_something)
            } else {
                etMessage?.setText(viewModel.msgStr.value)

            }
        }
        // Puts the cursor at the end of the restored draft, or at 0 when there is none.
        etMessage?.setSelection(viewModel.msgStr.value?.length ?: 0)
        // The watcher is attached after the restored text is set, so restoring does not run it.
        etMessage?.addTextChangedListener(mTextWatcher)

        etMessage?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // Posted with a delay so it runs after show() has returned and cleared the window's focus
        // flags.
        etMessage?.postDelayed({ setSoftKeyboard() }, 150)

        binding.tvPostMessage.setOnClickListener {
            // The draft holds trimmed text, so whitespace-only input counts as empty here.
            if (viewModel.msgStr.value.isNullOrEmpty()) {
                Toast.makeText(requireActivity(), "text is empty!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            (ARouter.getInstance().navigation(ChatServer::class.java)).sendChatMessage(viewModel.msgStr.value?:"")
            KeyboardUtils.hideSoftInput(requireActivity())
            etMessage?.clearFocus()
            // Clearing the field also runs the watcher; the explicit reset below leaves the draft
            // empty either way.
            etMessage?.text?.clear()
            viewModel.msgStr.value = ""
            containerVM.trackLiveStreamVisitorEvents("camera:send_chat")
            dismiss()
        }

        KeyboardUtils.registerSoftInputChangedListener(requireActivity()) {
            Logger.getLogger("KeyboardUtils").e(it.toString())
            // A reported height of 0 means the keyboard has gone, so the dialog closes with it.
            if (it == 0) {
                dismiss()
            }
        }
    }

    override fun initDialogAttr() {
        super.initDialogAttr()
        dialog?.window?.apply {
            attributes.let {
                it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL //设置在底部
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                // With BOTTOM gravity, y lifts the window 15 dp above the screen's bottom edge.
                it.y = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f,
                    requireActivity().resources.displayMetrics
                ).toInt()
                attributes = it
            }

        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Runs the pending show transaction now, so the dialog and its window exist for the flag
        // changes below.
        manager.executePendingTransactions()
        dialog?.window?.apply {
            // Clearing both flags lets the dialog window take focus and input-method focus.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    private fun setSoftKeyboard() {
        etMessage?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        KeyboardUtils.showSoftInput(binding.etMessage)
    }

    override fun onResume() {
        super.onResume()
        // A new watcher on the activity's content view is made on each resume and unregistered in
        // onStop.
        keyboardWatcher = KeyboardWatcher(requireActivity().findViewById(android.R.id.content))
        keyboardWatcher?.addSoftKeyboardStateListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Pausing is treated like the keyboard closing, so the dialog dismisses whenever the
        // fragment pauses.
        onSoftKeyboardClosed()
    }

    override fun onStop() {
        super.onStop()
        keyboardWatcher?.removeSoftKeyboardStateListener(this)
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
    }

    override fun onSoftKeyboardClosed() {
        dismiss()
    }

    private val mTextWatcher: TextWatcher = object : TextWatcher {
        private var temp: CharSequence? = null
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            temp = s
        }

        override fun afterTextChanged(s: Editable) {
            // Blank means only whitespace: "  " disables the button, while " hi " enables it.
            val isEmpty = (temp != null && temp!!.trim().isEmpty())
            if (!isEmpty) {
                binding.tvPostMessage.isEnabled = true
                binding.tvPostMessage.isClickable = true
                binding.tvPostMessage.setTextColor(Color.WHITE)
            } else {
                binding.tvPostMessage.isEnabled = false
                binding.tvPostMessage.setTextColor(Color.GRAY)
            }

            // Stores the trimmed text, e.g. " hi " becomes "hi", and only writes when it differs
            // from the current draft.
            if (viewModel.msgStr.value != temp?.trim().toString()) {
                viewModel.msgStr.value = temp?.trim().toString()
            }
        }
    }

    override fun initViewModel() {
        // Observed with the fragment as owner; on COMPLETED the keyboard is hidden and the content
        // is made GONE, but the dialog is not dismissed.
        containerVM.liveStreamStatus.observe(this){
            Logger.getLogger("EndFragment :liveStreamStatus").e(it.name)
            when (it) {
                LiveStreamStatus.COMPLETED -> {
                    KeyboardUtils.hideSoftInput(requireActivity())
                    binding.root.visibility = View.GONE
                }
                else -> {}
            }
        }
    }
}
