/*
 * Shows a bottom sheet for managing the products pinned to a live stream: highlighting, marking
 * sold out, multi-highlight mode, pull-to-refresh and opening the add-products screen. Row taps
 * from the adapter go through debounced handlers. These call the activity-scoped PinnableViewModel
 * and log visitor events on LiveStreamShareViewModel. State from PinnableViewModel.stateFlow flows
 * back into the list, the refresh indicator, the empty tip and the multi-pin switch. The sheet's
 * height is recomputed whenever the product count changes. Instances should be created through
 * launch, so that the livestream id argument that onCreate checks is present.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velsalin.camera.baseui.collectState
import com.velsalin.camera.baseui.ensureOrDismiss
import com.velsalin.camera.baseui.fragment.BindingBottomSheetDialogFragment
import com.velsalin.camera.baseui.livestream.views.debounce
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.DialogFragmentLiveProductControlBinding
import com.velsalin.camera.pinnable.IPinnable.State
import com.velsalin.camera.pinnable.adapter.LiveProductControlAdapter
import com.velsalin.library.camera.framework.livestream.IProductProvider
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.camera.util.extensions.getScreenHeight
import kotlinx.coroutines.launch

class LiveProductControlDialogFragment :
    BindingBottomSheetDialogFragment<DialogFragmentLiveProductControlBinding>() {
    private var livestreamId: String? = null
    /**
     * The height bounds are 38.2% and 61.8% of the screen height, for example 764 to 1236 px on a
     * 2000 px screen. They are lazy because requireContext only works once the fragment is
     * attached.
     */
    private val minHeight by lazy(LazyThreadSafetyMode.NONE) { 0.382f * requireContext().getScreenHeight() }
    private val maxHeight by lazy(LazyThreadSafetyMode.NONE) { 0.618f * requireContext().getScreenHeight() }
    private val viewModel by activityViewModels<PinnableViewModel>()
    private val sharedViewModel: LiveStreamShareViewModel by activityViewModels()

    /**
     * The event name is picked from the product's state before the toggle, so tapping a
     * highlighted product logs the unhighlight event. When showHighlightedInteraction is set, the
     * toggle only runs after PinProductConfirmDialog calls back; otherwise it runs immediately.
     */
    private val debouncedToggleHighlight = debounce<Product>(500L) {
        val action = {
            viewModel.toggleHighlightState(it)
            val event = if (it.isHighlight) "camera:unhighlight_product" else "camera:highlight_product"
            sharedViewModel.trackLiveStreamVisitorEvents(event, it.id)
        }
        if (viewModel.stateFlow.value.showHighlightedInteraction) {
            PinProductConfirmDialog.show(parentFragmentManager) {
                action()
            }
        } else {
            action()
        }
    }

    private val debouncedToggleSoldOutState = debounce<Product>(500L) {
        viewModel.toggleSoldOutState(it)
        // The sold-out event is logged only when the product as passed in is not yet sold out,
        // which is the tap that marks it sold out.
        if (!it.isSoldOut) {
            sharedViewModel.trackLiveStreamVisitorEvents("camera:click_soldout", it.id)
        }
    }

    /**
     * The adapter is built with the fragment rather than with its view, so both debounced handlers
     * are bound once per fragment instance.
     */
    private val productAdapter = LiveProductControlAdapter(
        debouncedToggleHighlight,
        debouncedToggleSoldOutState,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ProductFragmentTheme)
        livestreamId = arguments?.getString(LIVESTREAM_ID)
        // The dialog is only kept when the livestream id argument is non-blank; otherwise
        // ensureOrDismiss receives a false condition and the message.
        ensureOrDismiss(!livestreamId.isNullOrBlank()) {
            "Product operation no available currently"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Change default behavior to show dialog on fully expanded.
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The height is applied as soon as the binding view exists, using whatever products are
        // already in the view model's state.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            updateContentViewHeight()
        }
    }

    private fun updateContentViewHeight() = withBinding {
        // Change layout of product after product added
        val productSize = viewModel.stateFlow.value.products.size
        // At least 4 rows are reserved. With an 80 px row and 2 products, 4 rows give 320 px,
        // which is raised to the 764 px minimum. With 20 products, 1600 px is capped at 1236 px.
        val rows = productSize.coerceAtLeast(4)
        val height = (resources.getDimension(R.dimen.live_product_height) * rows)
            .coerceIn(minHeight, maxHeight)
            .toInt()
        tipLayout.layoutParams = tipLayout.layoutParams.also { it.height = height }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() = withBinding {
        refreshLayout.setOnRefreshListener { viewModel.refreshPinnableContent() }
        addMoreProducts.debounceClick(600L) { navigateToAddProducts() }
        multiPin.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setMultiHighlightMode(isChecked)
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = productAdapter
    }

    private fun setupViewModel() = viewModel.stateFlow.collectState(viewLifecycleOwner) {
        collectPartial(State::products) { data ->
            if (productAdapter.currentList.size != data.size) {
                updateContentViewHeight()
            }
            productAdapter.submitList(data)
        }
        with(binding) {
            collectPartial(State::isRefreshing, refreshLayout::setRefreshing)
            collectPartial(State::showNoDataTip, tipLayout::setTipVisible)
            collectPartial(State::multiHighlightEnabled, multiPin::setChecked)
        }
    }

    private fun navigateToAddProducts() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Navigation waits until the view lifecycle reaches RESUMED. Without a videoId in the
            // shared details, nothing is launched. If the argument id is null, the shared view
            // model's id is used instead.
            viewLifecycleOwner.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                sharedViewModel.details.value?.data?.videoId?.let {
                    val liveStreamId = livestreamId ?: sharedViewModel.liveStreamId
                    ARouter.getInstance().navigation(IProductProvider::class.java)
                        .launchProduct(liveStreamId, it, requireActivity(), true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val id = livestreamId
        // A null id skips both calls. Otherwise refreshPinnableContent(false) runs only when
        // updateLiveStreamId returns false.
        if (id != null && !viewModel.updateLiveStreamId(id)) {
            viewModel.refreshPinnableContent(false)
        }
    }

    companion object {
        private const val LIVESTREAM_ID = "product_operation_livestream_id"

        /**
         * The id travels in the arguments bundle, so it is still available to onCreate when the
         * framework recreates the fragment.
         */
        fun launch(activity: FragmentActivity, livestreamId: String) {
            val arguments = Bundle().apply {
                putString(LIVESTREAM_ID, livestreamId)
            }
            val target = LiveProductControlDialogFragment().also { it.arguments = arguments }
            target.show(activity.supportFragmentManager, "live_product_operation")
        }
    }
}
