/*
 * Runs the live-stream bottom bar: it hides or shows the bar from the shared live-on flag and
 * stream status, enables the interaction button when the pinnable state offers interactions, and
 * opens the product, interaction, comment and image-overlay dialogs on debounced clicks.
 * Visibility flows from the two shared sources into showState and then to the root view; a scanner
 * test flag can also show the bar while showState is not true. The sources are attached in
 * initViewModel and detached in onDestroyView, so the two calls must stay paired.
 */
package com.velsalin.camera.bottom

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import com.velsalin.camera.baseui.collectState
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.comment.CommentDialogFragment
import com.velsalin.camera.imageoverlay.ImageOverlayConfigFragment
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.databinding.BottomBarFragmentBinding
import com.velsalin.camera.pinnable.BaseInteractionDialogFragment
import com.velsalin.camera.pinnable.IPinnable
import com.velsalin.camera.pinnable.InteractionDialogFragment
import com.velsalin.camera.pinnable.LiveProductControlDialogFragment
import com.velsalin.camera.pinnable.PinnableViewModel
import com.velsalin.camera.pinnable.PollStatsDialogFragment
import com.velsalin.camera.pinnable.QuestionEndDialogFragment
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.scanner.BleDeviceContainerViewModel
import kotlinx.coroutines.flow.filterNotNull

class BottomBarFragment : BaseFragment<BottomBarFragmentBinding>() {

    private val containerVM: LiveStreamShareViewModel by activityViewModels()

    private val pinnableViewModel: PinnableViewModel by activityViewModels()

    val viewModel: BottomBarViewModel by viewModels()

    private val scannerViewModel: BleDeviceContainerViewModel by activityViewModels()

    companion object {
        fun newInstance(): BottomBarFragment {
            return BottomBarFragment()
        }
    }

    override fun initViewModel() {
        // The bar shows only when live is on and the status is not PAUSE; for example, liveOn true
        // with status PAUSE gives false, and liveOn false gives false whatever the status.
        viewModel.showState.addSource(containerVM.liveOn) {
            if (it != true) {
                viewModel.showState.value = false
            } else {
                viewModel.showState.value = containerVM.liveStreamStatus.value != LiveStreamStatus.PAUSE
            }
        }
        // For a status other than PAUSE, liveOn is copied as is, so it can be null until liveOn
        // has a value.
        viewModel.showState.addSource(containerVM.liveStreamStatus) {
            if (it != LiveStreamStatus.PAUSE) {
                viewModel.showState.value = containerVM.liveOn.value
            } else {
                viewModel.showState.value = false
            }
        }
        // Null is skipped, so the bar keeps its current visibility until a real Boolean arrives.
        viewModel.showState.asFlow().filterNotNull().launchCollect(viewLifecycleOwner) {
            binding.root.isVisible = it
        }
        pinnableViewModel.stateFlow.collectState(viewLifecycleOwner) {
            // Only changes to supportedInteractions reach this block, and an empty list disables
            // the button.
            IPinnable.State::supportedInteractions collectPartial {
                binding.ivInteraction.isEnabled = it.isNotEmpty()
            }
        }
        // The scanner test may show the bar only while the live stream state keeps it hidden
        scannerViewModel.testScannerOpen.launchCollect(viewLifecycleOwner) {
            // A later showState emission at the collector above overwrites whatever this sets.
            if (viewModel.showState.value != true) {
                binding.root.isVisible = it
            }
        }
    }

    /**
     * When the highlighted flag is set, the dialog for that interaction's id opens: the end dialog
     * for a question, otherwise poll stats. If the flag is set but no interaction exists, nothing
     * opens. Without the flag, the general interaction dialog opens.
     */
    private fun showInteraction() {
        // open the dialog
        val state = pinnableViewModel.stateFlow.value
        if (state.showHighlightedInteraction) {
            val interaction = state.highlightedInteraction ?: return
            if (interaction.isQuestion()) {
                BaseInteractionDialogFragment.show(
                    QuestionEndDialogFragment::class.java,
                    parentFragmentManager,
                    interaction.id,
                    true
                )
            } else {
                BaseInteractionDialogFragment.show(
                    PollStatsDialogFragment::class.java,
                    parentFragmentManager,
                    interaction.id,
                    true
                )
            }
        } else {
            InteractionDialogFragment.show(parentFragmentManager)
        }
    }

    override fun initView() {
        binding.ivBag.debounceClick {
            LiveProductControlDialogFragment.launch(requireActivity(), containerVM.liveStreamId)
            // The visitor event is tracked after the product dialog is launched.
            containerVM.trackLiveStreamVisitorEvents("camera:click_shopping_bag")
        }
        binding.ivInteraction.debounceClick {
            showInteraction()
        }

        binding.saySthTextView.debounceClick {
            CommentDialogFragment.newInstance().show(
                parentFragmentManager, "CommentDialogFragment"
            )
        }

        binding.imImOverlay.debounceClick {
            // This dialog is owned by this fragment's child manager, unlike the comment dialog,
            // which uses the parent's.
            ImageOverlayConfigFragment.newInstance().show(
                childFragmentManager, "ImageOverlayConfigFragment"
            )
        }
    }

    override fun onDestroyView() {
        // The view model outlives the view, and initViewModel adds both sources again for the next
        // view. So they are removed first, because a mediator does not accept the same source
        // again with a new observer.
        viewModel.showState.removeSource(containerVM.liveOn)
        viewModel.showState.removeSource(containerVM.liveStreamStatus)

        super.onDestroyView()
    }
}
