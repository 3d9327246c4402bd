/*
 * Shows the products and the poll or question highlighted during a live stream. The live stream id
 * comes from the fragment arguments and is passed to PinnableViewModel on each resume. Parts of
 * that model's state drive a product list and an interaction banner. Four activity-scoped view
 * models are shared with other screens: the scanner model supplies scanned product lookups that
 * become highlighted products, the share model supplies the live flag and event tracking, and the
 * broadcast model controls visibility. setupView runs before setupViewModel, so the adapter and
 * views are ready before any state arrives.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.camera.baseui.collectEvent
import com.velsalin.camera.baseui.collectState
import com.velsalin.camera.baseui.fragment.BindingFragment
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentPinnableBinding
import com.velsalin.camera.pinnable.adapter.ProductPinAdapter
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.network.corutines.entity.ApiEmptyResponse
import com.velsalin.library.network.corutines.entity.ApiErrorResponse
import com.velsalin.library.network.corutines.entity.ApiFailedResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse
import com.velsalin.library.scanner.BleDeviceContainerViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

class PinnableFragment : BindingFragment<FragmentPinnableBinding>() {

    private val viewModel: PinnableViewModel by activityViewModels()
    private val shareViewModel: LiveStreamShareViewModel by activityViewModels()
    private val scannerViewModel: BleDeviceContainerViewModel by activityViewModels()
    private val broadcastViewModel: BroadcastViewModel by activityViewModels()

    /**
     * Read once in onCreate. It stays null when the fragment has no arguments, and then onResume
     * never sends an id to the view model.
     */
    private var liveStreamId: String? = null
    private val productPinAdapter = ProductPinAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveStreamId = arguments?.getString(LIVE_STREAM_ID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        binding.productRecyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                // Anchors the list to the bottom, so a short list of highlighted products sits at
                // the bottom of the overlay.
                stackFromEnd = true
            }
            // Seeds the mode from the current state value, so the adapter has a mode before the
            // collector for multiHighlightEnabled first runs.
            productPinAdapter.setMultiHighlightMode(
                viewModel.stateFlow.value.multiHighlightEnabled
            )
            productPinAdapter.setOnUnhighlightListener { product ->
                handleUnhighlightProduct(product)
            }
            adapter = productPinAdapter
        }

        binding.interactionContainer.debounceClick {
            showHighlightedInteraction()
        }
    }

    private fun showHighlightedInteraction() {
        viewModel.stateFlow.value.run {
            // Clicks do nothing while the banner is hidden or no interaction is set. An
            // interaction that is neither a poll nor a question also opens no dialog.
            if (!showHighlightedInteraction) {
                return
            }
            val interaction: Interaction = highlightedInteraction ?: return
            if (interaction.isPoll()) {
                BaseInteractionDialogFragment.show(
                    PollStatsDialogFragment::class.java,
                    parentFragmentManager,
                    interaction.id,
                    true
                )
            } else if (interaction.isQuestion()) {
                BaseInteractionDialogFragment.show(
                    QuestionEndDialogFragment::class.java,
                    parentFragmentManager,
                    interaction.id,
                    true
                )
            }
        }
    }

    private fun handleUnhighlightProduct(product: Product) {
        // The guard keeps the view model call and the unhighlight tracking event from firing for a
        // product that is not highlighted.
        if (product.isHighlight) {
            viewModel.toggleHighlightState(product)
            shareViewModel.trackLiveStreamVisitorEvents(
                "camera:unhighlight_product", product.id
            )
        }
    }

    private fun setupViewModel() {
        // Each collectPartial ties one property of IPinnable.State to one view or adapter update.
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IPinnable.State::showHighlightedProducts) { show ->
                binding.productRecyclerView.isVisible = show
            }
            collectPartial(IPinnable.State::highlightedProducts) { products ->
                productPinAdapter.submitList(products)
            }
            collectPartial(IPinnable.State::multiHighlightEnabled) { enabled ->
                productPinAdapter.setMultiHighlightMode(enabled)
            }
            collectPartial(IPinnable.State::showHighlightedInteraction) { show ->
                binding.interactionContainer.isVisible = show
            }
            collectPartial(IPinnable.State::highlightedInteraction) { interaction ->
                binding.interactionType.text = when (interaction?.type) {
                    "question" -> getText(R.string.question)
                    "poll" -> getText(R.string.poll)
                    else -> ""
                }
                binding.interactionPrompt.text = interaction?.prompt ?: ""
            }
            collectPartial(IPinnable.State::products) { products ->
                products.firstOrNull()?.vendorId?.let {
                    scannerViewModel.setStoreId(it)
                }
            }
        }
        viewModel.eventFlow.collectEvent(viewLifecycleOwner) {
            collectParticular<IPinnable.Event.ProductUpdated> {
                context?.showToast(it.message)
            }
            collectParticular<IPinnable.Event.ShowToast> {
                context?.showToast(it.text)
            }
        }
        // distinctUntilChanged keeps repeated LiveData values from calling setLiveOn again with
        // the same flag.
        shareViewModel.liveOn
            .asFlow()
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { on ->
                binding.root.isVisible = on
                scannerViewModel.setLiveOn(on)
            }
        broadcastViewModel.broadcastState.launchCollect(viewLifecycleOwner) {
            // This collector and the liveOn collector both set root visibility, so the latest
            // emission from either one decides. For example, liveOn true followed by an inactive
            // broadcast state hides the root.
            binding.root.isVisible = it.isActive
        }
        scannerViewModel.productFlow.launchCollect(viewLifecycleOwner) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    // A null liveOn value counts as not live. The product is added either way, but
                    // the highlight event is tracked only while live.
                    val live = shareViewModel.liveOn.value == true
                    viewModel.addProductWithHighlight(response.response.encodedProductId, live)
                    if (live) {
                        shareViewModel.trackLiveStreamVisitorEvents(
                            "camera:highlight_product",
                            response.response.id
                        )
                    }
                }
                is ApiEmptyResponse,
                is ApiErrorResponse,
                is ApiFailedResponse -> {
                    // Empty, error and failed responses all show the same not-found toast.
                    context?.showToast(com.velsalin.library.camera.baseui.R.string.can_t_find_scanned_item)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the id is sent again after returning from a dialog or another
        // screen.
        liveStreamId?.let {
            viewModel.updateLiveStreamId(it)
        }
    }

    companion object {
        private const val LIVE_STREAM_ID: String = "livestream_id"

        /**
         * Returns the given bundle unchanged when it already holds this id. Otherwise it returns a
         * new bundle that holds only the id, so a null bundle, or one with a different id, loses
         * any other keys it had.
         */
        fun ensureArgument(bundle: Bundle?, liveStreamId: String): Bundle? {
            return if (bundle?.getString(LIVE_STREAM_ID) == liveStreamId) {
                bundle
            } else {
                Bundle().apply {
                    putString(LIVE_STREAM_ID, liveStreamId)
                }
            }
        }
    }

}
