/*
 * Dialog fragment that forwards cancel and leave button taps to onClickListener; a tap does
 * nothing while that listener is null. It sets up no view model.
 */
package com.velsalin.camera.pausedialog

import com.velsalin.camera.livestream.databinding.FragmentDialogLeaveCancelLivestreamBinding

class LeaveCancelDialog : BaseQuitDialogFragment<FragmentDialogLeaveCancelLivestreamBinding>() {
    override fun initView() {
        binding.cancelBtn.setOnClickListener { onClickListener?.onCancelButtonClick() }
        binding.leaveBtn.setOnClickListener { onClickListener?.onLeaveButtonClick() }
    }

    override fun initViewModel() {}
}
