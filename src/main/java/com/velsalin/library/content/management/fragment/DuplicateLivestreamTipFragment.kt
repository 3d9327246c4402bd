/*
 * Shows a tip dialog about a duplicate livestream that the user can close only with its OK button.
 */
package com.velsalin.library.content.management.fragment

import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.library.content.management.databinding.CmDialogDuplicateLiveTipBinding
import kotlinx.coroutines.delay

class DuplicateLivestreamTipFragment : BaseDialogFragment<CmDialogDuplicateLiveTipBinding>() {
    companion object {
        fun instance(): DuplicateLivestreamTipFragment {
            return DuplicateLivestreamTipFragment().apply {
                // Turning off cancelable blocks the back key and outside taps.
                isCancelable = false
            }
        }
    }

    override fun initView() {
        binding.okButton.click {
            launchMain {
                // The dismiss runs 100 ms after the tap, inside the coroutine that launchMain
                // starts.
                delay(100)
                dismiss()
            }
        }
    }

    override fun initViewModel() {
    }
}
