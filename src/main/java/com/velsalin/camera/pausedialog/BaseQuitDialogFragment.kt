package com.velsalin.camera.pausedialog

import androidx.viewbinding.ViewBinding
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment

/**
 * The dialogs that ask how to quit a live stream (pause or end it, leave it or cancel); the
 * buttons report to [onClickListener].
 */
abstract class BaseQuitDialogFragment<VB : ViewBinding> : BaseDialogFragment<VB>() {

    var onClickListener: DialogOnClickListener? = null

    interface DialogOnClickListener {
        fun onCancelButtonClick()
        fun onEndButtonClick()
        fun onLeaveButtonClick()
        fun onPauseButtonClick()
    }
}
