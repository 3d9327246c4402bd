/*
 * Shows a bottom-sheet list of products for one livestream, driven by the activity-scoped
 * PinnableViewModel, whose state this sheet reads and refreshes. The livestream id travels in the
 * fragment arguments, is read in onCreate and checked through ensureOrDismiss before any view
 * work. The tip area's height is sized from the product count when the view is created and again
 * on each products emission. A pull-to-refresh and every onResume ask the view model to reload,
 * and the add button hands off to an IProductProvider obtained from ARouter.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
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
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.DialogFragmentLiveProductPreviewBinding
import com.velsalin.camera.pinnable.adapter.LiveProductPreviewAdapter
import com.velsalin.library.camera.framework.livestream.IProductProvider
import com.velsalin.library.camera.util.extensions.getScreenHeight
import kotlinx.coroutines.launch

class LiveProductPreviewDialogFragment : BindingBottomSheetDialogFragment<DialogFragmentLiveProductPreviewBinding>() {

    companion object {
        private const val LIVESTREAM_ID = "product_preview_livestream_id"

        /**
         * Passing the id through arguments rather than a constructor keeps it available when the
         * system recreates the fragment.
         */
        fun launch(activity: FragmentActivity, livestreamId: String) {
            val args = Bundle().apply {
                putString(LIVESTREAM_ID, livestreamId)
            }
            val fragment = LiveProductPreviewDialogFragment().apply {
                arguments = args
            }
            fragment.show(activity.supportFragmentManager, "live_product_preview")
        }
    }

    private var livestreamId: String? = null

    /**
     * Both bounds are fractions of screen height, 38.2% and 61.8%; they are lazy because
     * requireContext only works once the fragment is attached.
     */
    private val minHeight: Float by lazy(LazyThreadSafetyMode.NONE) {
        requireContext().getScreenHeight() * 0.382F
    }
    private val maxHeight: Float by lazy(LazyThreadSafetyMode.NONE) {
        requireContext().getScreenHeight() * 0.618F
    }

    private val viewModel: PinnableViewModel by activityViewModels()
    private val sharedViewModel: LiveStreamShareViewModel by activityViewModels()

    private val productAdapter = LiveProductPreviewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ProductFragmentTheme)
        // Stays null when arguments are absent, which the check below and onResume both account
        // for.
        livestreamId = arguments?.getString(LIVESTREAM_ID)
        ensureOrDismiss(!livestreamId.isNullOrBlank()) { "Product preview no available currently" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Sizing runs on the view returned by super, using whatever products the view model
        // already holds, so the sheet opens near its final height.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            updateContentViewHeight()
        }
    }

    private fun updateContentViewHeight() {
        withBinding {
            val dataSize = viewModel.stateFlow.value.products.size
            // At least four rows are assumed. With lineHeight 100px on a 2000px screen the clamp
            // range is 764 to 1236: 2 products give 400, raised to 764, and 20 products give 2000,
            // cut to 1236.
            val lineSize = dataSize.coerceAtLeast(4)
            val lineHeight = resources.getDimension(R.dimen.live_product_height)
            val estimateHeight = (lineHeight * lineSize).coerceIn(minHeight, maxHeight)
            tipLayout.updateLayoutParams<ViewGroup.LayoutParams> {
                height = estimateHeight.toInt()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        withBinding {
            refreshLayout.setOnRefreshListener {
                viewModel.refreshPinnableContent()
            }
            addMoreProducts.setOnClickListener {
                navigateToAddProducts()
            }
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = productAdapter
        }
    }

    private fun setupViewModel() {
        // Collection is tied to the view lifecycle, and each collectPartial reacts to one state
        // field only.
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IPinnable.State::products) {
                // The height is recomputed before the new list is submitted, so the tip area
                // matches the fresh product count.
                updateContentViewHeight()
                productAdapter.submitList(it)
            }
            collectPartial(IPinnable.State::isRefreshing, binding.refreshLayout::setRefreshing)
            collectPartial(IPinnable.State::showNoDataTip, binding.tipLayout::setTipVisible)
        }
    }

    private fun navigateToAddProducts() {
        // The owner is captured once so the coroutine and its lifecycle wait use the same view
        // lifecycle.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Open the product picker only once the view is at least resumed
            owner.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                // Without a video id from the shared details, nothing is launched.
                val videoId = sharedViewModel.details.value?.data?.videoId ?: return@withStateAtLeast
                // The id from arguments wins; the shared view model's id is only a fallback.
                val livestreamId = livestreamId ?: sharedViewModel.liveStreamId
                ARouter.getInstance().navigation(IProductProvider::class.java)
                    .launchProduct(livestreamId, videoId, requireActivity(), true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val livestreamId = livestreamId
        // Only when updateLiveStreamId returns false does this call refreshPinnableContent(false)
        // itself; a true result skips it.
        if (livestreamId != null && !viewModel.updateLiveStreamId(livestreamId)) {
            viewModel.refreshPinnableContent(false)
        }
    }

}
