/*
 * Hosts the steps shown before a stream goes live by swapping child fragments into one container.
 * Both view models are scoped to the activity. PreLiveViewModel runs connection and battery checks
 * at setup and on each resume, and its nextAction and canShowNext outputs pick which child to
 * show. Readiness from BroadcastViewModel is copied into isPrepared. A combined network,
 * broadcast-state and stream-type flow toggles a connection error overlay, whose buttons finish
 * the activity or force a network recheck.
 */
package com.velsalin.camera.livestream

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.ClientType
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.config.BaseConfigAndControlFragment
import com.velsalin.camera.livestream.databinding.FragmentPreLivestreamContainerBinding
import com.velsalin.library.camera.util.extensions.launchCollect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class PreLiveContainerFragment : BaseFragment<FragmentPreLivestreamContainerBinding>() {
    /**
     * Activity-scoped, so these view models are shared with the activity and its other fragments,
     * and their state survives child swaps.
     */
    private val viewModel: PreLiveViewModel by activityViewModels()
    private val broadcastViewModel: BroadcastViewModel by activityViewModels()

    override fun initViewModel() {
        viewModel.checkConnection()
        viewModel.checkBattery()

        viewModel.nextAction.observe(viewLifecycleOwner) {
            // Only "show_live_tip" maps to a fragment; any other value leaves the current child in
            // place.
            val nextFragment: Fragment? = when (it) {
                "show_live_tip" -> LiveTipFragment()
                else -> null
            }
            nextFragment?.let { openFragment(nextFragment) }
        }

        viewModel.canShowNext.observe(viewLifecycleOwner) { canShowConfigAndControl ->
            if (canShowConfigAndControl) {
                openFragment(BaseConfigAndControlFragment.invoke(broadcastViewModel.liveStreamType.value))
            }
        }

        broadcastViewModel.canPrepared.launchCollect(viewLifecycleOwner) {
            // isPrepared is set only on a true emission while the broadcast state allows
            // preparing; false emissions never reset it.
            if (it && broadcastViewModel.broadcastState.value.canPrepare) {
                viewModel.isPrepared.value = it
            }
        }

        // The connection error page is shown only for premium streams that are offline before going live
        broadcastViewModel.networkMonitor.infoFlow
            .combine(broadcastViewModel.broadcastState) { networkInfo, broadcastState ->
                !networkInfo.available && broadcastState < BroadcastState.STARTED
            }
            .combine(broadcastViewModel.liveStreamType) { canShowErrorPage, liveStreamType ->
                canShowErrorPage && liveStreamType == ClientType.PREMIUM
            }
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { canShowErrorPage ->
                binding.checkConnection.root.visibility = if (canShowErrorPage) View.VISIBLE else View.GONE
            }
    }

    override fun initView() {
        binding.checkConnection.exitLivestream.setOnClickListener {
            activity?.finish()
        }

        binding.checkConnection.refresh.setOnClickListener {
            // Hides the overlay at once, before the forced network check reports again.
            binding.checkConnection.root.visibility = View.GONE
            broadcastViewModel.networkMonitor.forceCheck()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks run again on every resume, so returning from elsewhere re-evaluates connection
        // and battery.
        viewModel.checkConnection()
        viewModel.checkBattery()
    }

    private fun openFragment(nextFragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.preLivestreamContainer, nextFragment)
            .commitNowAllowingStateLoss()
    }

}
