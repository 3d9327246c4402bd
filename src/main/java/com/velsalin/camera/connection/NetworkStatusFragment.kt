/*
 * Shows an overlay over a live broadcast when the network drops, pauses the broadcast, and lets
 * the user resume it after a three-second countdown. A loss of network counts only after five
 * seconds without recovery, while a recovery counts at once. A separate collector hides the
 * overlay whenever broadcasting stops. A refresh button appears five seconds after a loss. That
 * delay is tracked by a single job, which is cancelled on recovery and replaced on each new loss.
 */
package com.velsalin.camera.connection

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.views.doOnClick
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livecontroller.LiveControllerViewModel
import com.velsalin.camera.livecontroller.LiveControllerViewModelFactory
import com.velsalin.camera.livestream.databinding.FragmentNetworkStatusBinding
import com.velsalin.library.camera.util.extensions.launchCollect
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class NetworkStatusFragment : BaseFragment<FragmentNetworkStatusBinding>() {

    internal val broadcastViewModel: BroadcastViewModel by activityViewModels()

    private val liveControllerViewModel: LiveControllerViewModel by activityViewModels { LiveControllerViewModelFactory(this) }

    override fun initViewModel() {
        setupCheckConnection()
    }

    override fun initView() {
        binding.endEvent.doOnClick {
            activity?.finish()
        }
        binding.refresh.doOnClick {
            broadcastViewModel.networkMonitor.forceCheck()
        }
        binding.resumeEvent.doOnClick {
            binding.connectedTip.visibility = View.GONE
            binding.resumeEvent.visibility = View.GONE
            binding.liveResumesIn.visibility = View.VISIBLE
            binding.countdown.startCountDown(3)
        }
        // The countdown started by the resume button ends here, so resuming happens only after the
        // full three seconds.
        binding.countdown.onFinish { resumeLivestream() }
    }

    private fun resumeLivestream() {
        viewLifecycleOwner.lifecycleScope.launch {
            broadcastViewModel.resume(true)
            delay(500)
            binding.root.visibility = View.GONE
            binding.liveResumesIn.visibility = View.GONE
        }
    }

    private fun setupCheckConnection() {
        broadcastViewModel.broadcastState.launchCollect(viewLifecycleOwner) { info ->
            if (info.isBroadcasting.not()) {
                binding.root.visibility = View.GONE
            }
        }

        // transformLatest cancels a pending five-second wait when a new value arrives, so an
        // outage shorter than five seconds emits nothing. For example, unavailable at 0 s and
        // available again at 3 s yields only true.
        broadcastViewModel.networkMonitor.infoFlow.transformLatest { info ->
            if (info.available) {
                emit(true)
            } else {
                // delay 5s to emit
                delay(5000)
                emit(false)
            }
        }.distinctUntilChanged().launchCollect(viewLifecycleOwner) { connected ->
            // `connected` is true once the network is available again.
            binding.networkIcon.isVisible = connected.not()
            binding.tip.isVisible = connected.not()
            binding.secondTip.isVisible = connected.not()
            binding.icRefreshing.isVisible = connected.not()
            binding.endEvent.isVisible = connected.not()
            binding.resumeEvent.isVisible = connected
            binding.connectedTip.isVisible = connected

            if (connected) {
                showRefreshButtonJob?.cancel()
                showRefreshButtonJob = null
                binding.refresh.visibility = View.GONE
            } else {
                // Only an active broadcast is paused and shown the overlay. Cancelling the
                // countdown keeps a resume that began before this loss from firing.
                if (broadcastViewModel.broadcastState.value.isBroadcasting) {
                    broadcastViewModel.pause(true)

                    binding.root.visibility = View.VISIBLE
                    binding.countdown.cancelCountDown()
                    binding.liveResumesIn.visibility = View.GONE
                }
                delayShowRefreshButton()
            }
        }
    }

    /**
     * Holds the pending refresh-button reveal, so at most one is waiting at a time.
     */
    private var showRefreshButtonJob: Job? = null

    private fun delayShowRefreshButton(delayTime: Long = 5000) {
        showRefreshButtonJob?.cancel()
        showRefreshButtonJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(delayTime)
            // The button shows only if the network is still unavailable when the delay ends. This
            // reads the monitor's current raw value, not the delayed state.
            binding.refresh.isVisible = broadcastViewModel.networkMonitor.infoFlow.value.available.not()
        }
    }
}
