/*
 * Shows a Do Not Disturb tip in which every button dismisses the dialog. The enable button first
 * opens the system DND settings through jumpToDndSettings, and the opt-out button first calls
 * doNotShowDndTip on the activity-scoped LiveStreamViewModel. Callers should build it with
 * newInstance so the Dialog style is applied.
 */
package com.velsalin.camera.dont_disturb

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.camera.livestream.LiveStreamViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentDialogDoNotDisturbBinding
import com.velsalin.library.camera.util.jumpToDndSettings

class DoNotDisturbDialogFragment : BaseDialogFragment<FragmentDialogDoNotDisturbBinding>() {

    /**
     * Scoped to the host activity, so the opt-out lands on the same instance that the activity and
     * its other fragments get.
     */
    private val liveStreamViewModel: LiveStreamViewModel by activityViewModels()

    override fun initViewModel() {
    }

    override fun initView() {
        binding.enableNow.setOnClickListener(::handleEnableNow)
        binding.gotIt.setOnClickListener(::handleGotIt)
        binding.doNotShowAgain.setOnClickListener(::handleDoNotShowAgain)
    }

    private fun handleEnableNow(view: View) {
        // The settings screen is launched before dismiss, while the view's context is still
        // available.
        jumpToDndSettings(view.context)
        dismiss()
    }

    private fun handleGotIt(view: View) {
        dismiss()
    }

    private fun handleDoNotShowAgain(view: View) {
        liveStreamViewModel.doNotShowDndTip()
        dismiss()
    }

    companion object {
        fun newInstance(): DialogFragment {
            return DoNotDisturbDialogFragment().apply {
                setStyle(STYLE_NORMAL, R.style.Dialog)
            }
        }
    }
}
