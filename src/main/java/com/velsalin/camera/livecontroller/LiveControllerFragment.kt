/*
 * Drives the live-stream control overlay, which links the user's taps to three activity-scoped
 * view models. Taps on resume, close and the network check go to LiveControllerViewModel or
 * BroadcastViewModel, and the flows and LiveData those models emit drive what is visible on
 * screen. A count-down runs either from the resume button or from the startRtmp signal; its finish
 * goes back to the controller model, which then emits an action code that this fragment turns into
 * a go-live or resume request. The close button either leaves right away or, while broadcasting,
 * opens a pause/end or leave/cancel dialog.
 */
package com.velsalin.camera.livecontroller

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.views.doOnClick
import com.velsalin.camera.baseui.livestream.views.doOnLastTimeFinish
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentLiveControllerBinding
import com.velsalin.camera.pausedialog.BaseQuitDialogFragment
import com.velsalin.camera.pausedialog.LeaveCancelDialog
import com.velsalin.camera.pausedialog.PauseEndDialog
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.exceptions.EndStreamException
import com.velsalin.library.camera.util.extensions.isBackground
import com.velsalin.library.camera.util.extensions.launchCollect

class LiveControllerFragment : BaseFragment<FragmentLiveControllerBinding>() {

    private val viewModel by activityViewModels<LiveControllerViewModel> { LiveControllerViewModelFactory(this) }

    private val sharedViewModel by activityViewModels<LiveStreamShareViewModel>()
    private val broadcastViewModel by activityViewModels<BroadcastViewModel>()

    // Endless spin of the "check network" icon while the connection is being checked
    private val animation by lazy {
        // Rotates from 0 to -360 degrees once per second, repeating until cancelled when the
        // monitor returns to MONITORING.
        ObjectAnimator.ofFloat(binding.networkIndicator.checkNetwork, "rotation", 0f, -360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun initView() {
        binding.resume.setOnClickListener {
            sharedViewModel.trackLiveStreamVisitorEvents("camera:click_resume_stream")
            viewModel.startCountDown()
        }

        binding.countDown.doOnLastTimeFinish {
            // A null activity gives null, which is not false, so the finish is skipped both then
            // and while the activity is in the background.
            if (activity?.isBackground() == false) {
                viewModel.finishCountDown()
            }
        }

        binding.back.setOnClickListener {
            activity?.finish()
        }

        binding.liveX.setOnClickListener {
            // The dialog is only needed while broadcasting; otherwise closing just ends the
            // activity.
            if (broadcastViewModel.broadcastState.value.isBroadcasting) {
                showPauseEndDialog()
            } else {
                activity?.finish()
            }
        }

        setupNetworkIndicator()
    }

    override fun initViewModel() {
        // Collecting from CREATED keeps these updates flowing while the view is created but not
        // yet started or resumed.
        viewModel.showResume.launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) {
            binding.resume.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.showCountDown.launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) { showCountDown ->
            binding.countDown.setVisible(showCountDown)
            if (showCountDown) {
                // Starts the count-down view with the value 3 each time showCountDown turns true.
                binding.countDown.downSecond(3)
            } else {
                binding.countDown.closeDefaultAnimate()
            }
        }

        viewModel.showCountDownTip.launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) { showCountDownTip ->
            binding.countDownTip.also { tv ->
                if (showCountDownTip) {
                    tv.setVisible(true)
                    tv.setText(R.string.live_stream_live_starts_in)
                } else {
                    // On false the text switches to the live message and the tip hides 2000 ms
                    // later, so "you are live" stays visible briefly.
                    tv.setText(R.string.live_stream_you_are_live)
                    tv.postDelayed({ tv.setVisible(false) }, 2000)
                }
            }
        }

        // 0 = go live, 1 = resume
        viewModel.actionResumeOrGoLive.launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) { action ->
            when (action) {
                // Any code other than 0 or 1 falls through the when and does nothing.
                0 -> {
                    broadcastViewModel.requestGoLive()
                }
                1 -> {
                    broadcastViewModel.resume(true)
                }
            }
        }

        sharedViewModel.details.observe(viewLifecycleOwner) {
            // A null details object or event name leaves an empty title.
            binding.liveTitle.text = it?.data?.eventName
                ?: ""
        }


        sharedViewModel.startRtmp.observe(viewLifecycleOwner) {
            // Comparing with true also treats a null value as no start.
            if (it == true) {
                viewModel.startCountDown()
            }
        }

        broadcastViewModel.imageOverlayBottomShow.observe(viewLifecycleOwner) {
            // While the bottom image overlay shows, the whole controller is hidden.
            binding.root.visibility = if (it) View.GONE else View.VISIBLE
        }

    }

    private fun setupNetworkIndicator() {
        binding.networkIndicator.checkNetwork.doOnClick {
            broadcastViewModel.networkMonitor.forceCheck()
            animation.start()
        }

        broadcastViewModel.networkMonitor.stateFlow.launchCollect(viewLifecycleOwner) { state ->
            if (state == NetworkMonitor.State.MONITORING) {
                // Returning to MONITORING stops the spin and redraws with the latest icon, since
                // CHECKING hid the icon and the check button.
                animation.cancel()
                updateNetworkIndicator(broadcastViewModel.networkLevelIcon.value)
            }
            if (state == NetworkMonitor.State.CHECKING) {
                binding.networkIndicator.indicator.visibility = View.GONE
                binding.networkIndicator.checkNetwork.visibility = View.GONE
                binding.networkIndicator.text.setText(R.string.checking_your_connection)
            }
        }

        broadcastViewModel.networkLevelIcon.launchCollect(viewLifecycleOwner) {
            updateNetworkIndicator(it)
        }

        broadcastViewModel.broadcastState.launchCollect(viewLifecycleOwner) {
            // Relies on enum declaration order: STARTED and every state declared after it hide the
            // indicator, and earlier states show it.
            binding.networkIndicator.root.visibility = if (it.ordinal >= BroadcastState.STARTED.ordinal) View.GONE else View.VISIBLE
        }
    }

    /**
     * Restores the icon and check button that the CHECKING state hides.
     */
    private fun updateNetworkIndicator(@DrawableRes iconResId: Int) {
        binding.networkIndicator.text.text = getString(R.string.your_connection_is)
        binding.networkIndicator.indicator.setImageResource(iconResId)
        binding.networkIndicator.indicator.visibility = View.VISIBLE
        binding.networkIndicator.checkNetwork.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Released before the base teardown runs.
        binding.countDown.destroy()
        super.onDestroyView()
    }

    fun showPauseEndDialog() {
        val isSingleUserMode = broadcastViewModel.isNowSingleUserMode()
        // Declaring the variable first lets the listener below refer to the dialog it belongs to.
        lateinit var dialog: BaseQuitDialogFragment<*>
        // Single-user mode offers pause or end, and other modes offer leave or cancel.
        dialog = if (isSingleUserMode) PauseEndDialog() else LeaveCancelDialog()
        dialog.onClickListener = object : BaseQuitDialogFragment.DialogOnClickListener {
            override fun onCancelButtonClick() {
                dialog.dismiss()
            }

            override fun onEndButtonClick() {
                // Ending stops the broadcast but keeps the activity open, unlike leaving.
                broadcastViewModel.stop(true)
                sharedViewModel.trackLiveStreamVisitorEvents("camera:click_end_stream")
                val firebaseLogProvider = ProviderLoader.loadFirebaseLogProvider()
                // When no provider is loaded, this log step is skipped.
                firebaseLogProvider?.readException(EndStreamException("CLICK END STREAM"))
                dialog.dismiss()
            }

            override fun onLeaveButtonClick() {
                broadcastViewModel.stop(true)
                dialog.dismiss()
                // Leaving also closes the host activity after stopping and dismissing.
                requireActivity().finish()
            }

            override fun onPauseButtonClick() {
                // Pausing logs through the same provider as ending, with its own message.
                broadcastViewModel.pause(true)
                sharedViewModel.trackLiveStreamVisitorEvents("camera:click_pause_stream")
                val firebaseLogProvider = ProviderLoader.loadFirebaseLogProvider()
                firebaseLogProvider?.readException(EndStreamException("CLICK PAUSE STREAM"))
                dialog.dismiss()
            }
        }

        dialog.show(parentFragmentManager, null)
    }
}
