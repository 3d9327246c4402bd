/*
 * Shows the end-of-stream summary, driven by the activity-scoped share view model. When
 * liveStreamStatus becomes COMPLETED it fetches the stream detail, puts its insights into
 * liveStreamInsights and reveals itself; the insights observer then fills viewers, duration and
 * likes. The done button logs an EndStreamException through the Firebase log provider and finishes
 * the host activity.
 */
package com.velsalin.camera.livestream

import android.view.View
import androidx.fragment.app.activityViewModels
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.livestream.databinding.FragmentEndBinding
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.exceptions.EndStreamException
import com.velsalin.library.camera.util.Util
import com.velsalin.library.camera.util.extensions.launchUI
import kotlin.coroutines.cancellation.CancellationException

// Fragment being presented when livestream is complete.
class EndFragment : BaseFragment<FragmentEndBinding>() {

    /**
     * Shared with the activity and its other fragments, so a COMPLETED status set there, such as
     * on the complete_live_stream chat event, reaches this observer.
     */
    private val containerVM: LiveStreamShareViewModel by activityViewModels()

    override fun initView() {
        binding.endStateDoneBtn.setOnClickListener {
            // Firebase logging here
            val flp = ProviderLoader.loadFirebaseLogProvider()
            // With no provider loaded the log is skipped, but the activity still finishes.
            flp?.readException(EndStreamException("Stream was Ended"))
            requireActivity().finish()
        }
    }

    override fun initViewModel() {
        containerVM.liveStreamStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                LiveStreamStatus.COMPLETED -> {
                    launchUI {
                        // Insights are set only after the fetch succeeds; on failure the view
                        // is still shown so the stream can be closed.
                        try {
                            val detail = containerVM.getLivestreamDetail()
                            containerVM.liveStreamInsights.value = detail.insights
                            binding.root.visibility = View.VISIBLE
                        } catch (e: CancellationException) {
                            throw e
                        } catch (_: Throwable) {
                            binding.root.visibility = View.VISIBLE
                        }
                    }
                }

                else -> {
                    // Hide the view for any state other than COMPLETED.
                    binding.root.visibility = View.GONE
                }
            }
        }
        containerVM.liveStreamInsights.observe(viewLifecycleOwner) { insights ->
            insights?.let {
                binding.audienceInfo.text = insights.viewersCount.toString()
                binding.streamTimeInfo.text =
                    Util.secToDisplayTime(insights.durationSeconds.toInt())
                // The likes row appears only for a positive count: 0 hides both title and value,
                // 12 shows "12 likes".
                if (insights.heartsCount > 0) {
                    binding.heartsInfo.visibility = View.VISIBLE
                    binding.heartsTitle.visibility = View.VISIBLE
                    binding.heartsInfo.text = insights.heartsCount.toString() + " likes"
                } else {
                    binding.heartsInfo.visibility = View.GONE
                    binding.heartsTitle.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = EndFragment()
    }
}
