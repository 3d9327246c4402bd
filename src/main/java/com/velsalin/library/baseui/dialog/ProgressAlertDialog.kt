/*
 * A dialog that shows a message, a progress bar with a percent label, and a success animation.
 * setProgress shows the bar and label and hides the animation. showSuccess does the opposite, so
 * whichever of the two runs last decides what is visible. When the success animation ends, the
 * dialog forwards that event to the listener registered with setListener, if there is one. The
 * layout is inflated in the constructor, so callers can use binding before the dialog is shown.
 */
package com.velsalin.library.baseui.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.velsalin.library.camera.baseui.R
import com.velsalin.library.camera.baseui.databinding.BaseUiProgressAlertDialogBinding

class ProgressAlertDialog(context: Context) : Dialog(context) {

    var binding: BaseUiProgressAlertDialogBinding
        private set

    private var listener: ProgressAlertDialogListener? = null

    /**
     * Remembers the listener added by the last showSuccess so the next call can remove it first;
     * otherwise each call would stack another listener and onAnimationEnd would fire once per
     * earlier call.
     */
    private var successAnimatorListener: Animator.AnimatorListener? = null

    fun setListener(listener: ProgressAlertDialogListener?) {
        this.listener = listener
    }

    /**
     * Runs at construction, before onCreate, so setContent and setProgress work on a dialog that
     * has not been shown yet.
     */
    init {
        binding = BaseUiProgressAlertDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(R.drawable.base_ui_bg_white_radius_12)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setContent(content: String) {
        binding.tvContent.text = content
    }

    fun setProgress(progress: Int) {
        binding.progress.visibility = View.VISIBLE
        binding.tvProgress.visibility = View.VISIBLE

        binding.aniSuccess.visibility = View.GONE
        binding.progress.progress = progress
        // For example, setProgress(40) shows 40 followed by the percent string resource.
        binding.tvProgress.text = "${progress}${context.getString(R.string.percent)}"
    }

    /**
     * The bar is hidden while its mode changes and is always made visible afterwards, even when
     * false is passed.
     */
    fun setProgressIndeterminate(isIndeterminate: Boolean) {
        binding.progress.visibility = View.GONE
        binding.progress.isIndeterminate = isIndeterminate
        binding.progress.visibility = View.VISIBLE
    }

    fun showSuccess() {
        binding.progress.visibility = View.GONE
        binding.tvProgress.visibility = View.GONE

        binding.aniSuccess.visibility = View.VISIBLE
        binding.aniSuccess.playAnimation()
        // Removal happens after playAnimation has started, so only the listener built below hears
        // this run's end.
        successAnimatorListener?.let { binding.aniSuccess.removeAnimatorListener(it) }
        val animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // If no listener is set, the end of the animation is ignored.
                listener?.onAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        }
        successAnimatorListener = animatorListener
        binding.aniSuccess.addAnimatorListener(animatorListener)
    }

    interface ProgressAlertDialogListener {
        fun onAnimationEnd()
    }
}
