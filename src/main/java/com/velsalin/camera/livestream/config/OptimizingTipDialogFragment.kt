/*
 * A full-screen, partly transparent dialog that shows the progress of an automatic broadcast
 * configuration test held in an activity-scoped view model. Three coroutines collect the view
 * model's result flow, and each restarts whenever the view lifecycle is resumed. The first closes
 * the dialog when the test ends, the second ticks checklist rows as progress crosses thresholds,
 * and the third ticks the connection row based on network availability. The style is set in
 * onCreate, before the dialog is built, and the window is adjusted in onStart, once it exists.
 */
package com.velsalin.camera.livestream.config

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amazonaws.ivs.broadcast.BroadcastSessionTest
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.camera.baseui.livestream.views.setDrawableStart
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.DialogFragmentOptimizingTipBinding
import com.velsalin.library.camera.util.extensions.isNetworkAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OptimizingTipDialogFragment :
    BaseDialogFragment<DialogFragmentOptimizingTipBinding>()  {

    companion object {
        // Runs the block on the main dispatcher each time the owner reaches the given lifecycle state.
        private fun LifecycleOwner.launch(
            state: Lifecycle.State = Lifecycle.State.RESUMED,
            block: suspend CoroutineScope.() -> Unit
        ): Job {
            return lifecycleScope.launch(Dispatchers.Main) {
                repeatOnLifecycle(state, block)
            }
        }

        fun newInstance(): OptimizingTipDialogFragment {
            return OptimizingTipDialogFragment()
        }
    }
    /**
     * Scoped to the hosting activity, so the dialog observes the same test results the activity
     * sees.
     */
    private val viewModel by activityViewModels<AutoConfigurationViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            // An alpha of 0.85 makes the whole dialog window slightly see-through.
            lp.alpha = 0.85f
            attributes = lp
        }
    }

    override fun initViewModel() {
        viewLifecycleOwner.launch {
            viewModel.resultFlow
                .map { it.status }
                .collect {
                    // Either final status closes the dialog; any other status leaves it open.
                    if (it == BroadcastSessionTest.Status.SUCCESS || it == BroadcastSessionTest.Status.ERROR) {
                        dismissAllowingStateLoss()
                    }
                }
        }

        viewLifecycleOwner.launch {
            flow<TextView?> {
                viewModel.resultFlow.collect {
                    // Only the highest threshold reached is chosen. For example, progress 0.6
                    // selects settingResolution, and anything below 0.25 yields null, which
                    // filterNotNull then drops.
                    val view = when {
                        it.progress >= 0.85 -> vb?.optimizingFrameRate
                        it.progress >= 0.55 -> vb?.settingResolution
                        it.progress >= 0.25 -> vb?.optimizingBitrate
                        else -> null
                    }
                    emit(view)
                }
            }
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    it.setDrawableStart(R.drawable.ic_green_checked)
                }
        }

        viewLifecycleOwner.launch {
            viewModel.resultFlow
                .map {
                    // Each result only triggers a fresh read of network availability, which counts
                    // as false when the fragment has no context.
                    context?.isNetworkAvailable() == true
                }
                .distinctUntilChanged()
                .map { isNetworkAvailable ->
                    if (isNetworkAvailable) {
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_green_checked)
                    } else {
                        // A null drawable clears the tick when the connection is lost.
                        null
                    }
                }
                .collect {
                    vb?.checkConnection?.setDrawableStart(it)
                }
        }
    }

    override fun initView() {
    }

}
