/*
 * Shows a dialog whose input field hints the current name, sizes the window to 80% of screen
 * width, and on save passes the typed text to onSave before dismissing.
 */
package com.velsalin.camera.livestream.config

import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.os.bundleOf

import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentEditNameBinding

class EditNameDialog : BaseDialogFragment<FragmentEditNameBinding>() {

    /**
     * Set by the caller after newInstance; if it stays null, Save only dismisses the dialog.
     */
    var onSave: ((String) -> Unit)? = null

    companion object {
        private const val ORIGIN_NAME = "ORIGIN_NAME"
        fun newInstance(originName: String) =
            EditNameDialog().apply {
                arguments = bundleOf(ORIGIN_NAME to originName)
                setStyle(STYLE_NORMAL, R.style.Dialog)
            }
    }

    override fun initViewModel() {
    }

    override fun initDialogAttr() {
        super.initDialogAttr()
        dialog?.apply {
            val dp = DisplayMetrics().also {
                activity?.windowManager?.defaultDisplay?.getMetrics(it)
            }
            // A 1080-pixel-wide display gives an 864-pixel-wide window, and the height wraps the
            // content.
            window?.setLayout((dp.widthPixels * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initView() {
        // The old name is only a hint, so saving an untouched field passes an empty string.
        val originName = arguments?.getString(ORIGIN_NAME, "")
        binding.editText.hint = originName
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.save.setOnClickListener {
            onSave?.invoke(binding.editText.text.toString())
            dismiss()
        }
        binding.editText.showSoftInputOnFocus = true
        binding.editText.requestFocus()
    }
}
