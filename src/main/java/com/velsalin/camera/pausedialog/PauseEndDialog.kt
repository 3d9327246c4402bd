/*
 * Dialog fragment that forwards end and pause button taps to onClickListener; a tap does nothing
 * while that listener is null. It sets up no view model.
 */
package com.velsalin.camera.pausedialog

import com.velsalin.camera.livestream.databinding.FragmentDialogPauseEndLivestreamBinding

class PauseEndDialog : BaseQuitDialogFragment<FragmentDialogPauseEndLivestreamBinding>() {
    override fun initView() {
        binding.endBtn.setOnClickListener { onClickListener?.onEndButtonClick() }
        binding.pauseBtn.setOnClickListener { onClickListener?.onPauseButtonClick() }

    }

    override fun initViewModel() {}
}
