/*
 * Shows a product's details in a list, backed by a view model shared with the host activity.
 * newInstance packs the product into the arguments, and onViewCreated reads it back, hands it to
 * the view model, and collects the view model's state while the view is at least started. Each
 * state emission sets the host's title and rewires the store and share buttons to the first
 * product unit's URL. The bottom button bar is shown only when that first unit has a non-blank
 * URL, and refresh re-applies this and redraws the list after the state changes.
 */
package com.velsalin.library.content.management.video.product.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.velsalin.library.baseui.webview.FWWebViewActivity
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentProductDetailBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.detail.adapter.ProductDetailAdapter
import com.velsalin.library.content.management.video.product.detail.vm.ProductDetailState
import com.velsalin.library.content.management.video.product.detail.vm.ProductDetailViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ProductDetailFragment : Fragment() {
    /**
     * Scoped to the activity, so the host and any other fragment using it share the same instance
     * and state.
     */
    private val viewModel: ProductDetailViewModel by activityViewModels()

    private lateinit var binding: CmFragmentProductDetailBinding
    lateinit var adapter: ProductDetailAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CmFragmentProductDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    bindDetailStateToView(it)
                }
        }

        val product: ProductInfo? = arguments?.getParcelable(KEY_PRODUCT)

        if (product != null) {
            viewModel.updateProduct(product)
        } else {
            // A fragment not created through newInstance has no product and fails here.
            throw IllegalArgumentException("Video must not be null")
        }

        setBottomButtonVisibility()
        initAdapter()
    }

    private fun initAdapter() {
        adapter = ProductDetailAdapter()
        binding.list.adapter = adapter
        adapter.setViewModel(viewModel)
    }

    internal fun bindDetailStateToView(detailState: ProductDetailState) {
        val activity = requireActivity() as AppCompatActivity
        (requireActivity() as ProductDetailFragmentCallback).setTitle(getString(R.string.cm_product_details))
        // Reads the current state value rather than detailState, and yields null when there are no
        // units, so both buttons then do nothing.
        val productUnit = viewModel.stateFlow.value.productUnits.let {
            if (it.isEmpty()) null else it[0]
        }
        binding.btnViewInStore.setOnClickListener {
            productUnit?.let {
                FWWebViewActivity.start(activity, it.unitUrl, null)
            }
        }
        binding.btnShare.setOnClickListener {
            productUnit?.let {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, it.unitUrl)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)
            }
        }
    }

    private fun setBottomButtonVisibility() {
        val productUnits = viewModel.stateFlow.value.productUnits
        if (productUnits.isNullOrEmpty()) {
            binding.clBottomButton.visibility = View.GONE
        } else {
            // Only the first unit counts: for units with a blank URL first and a valid URL second,
            // the bar stays hidden.
            if (productUnits[0].unitUrl.isNullOrBlank()) {
                binding.clBottomButton.visibility = View.GONE
            } else {
                binding.clBottomButton.visibility = View.VISIBLE
            }
        }
    }

    fun refresh() {
        setBottomButtonVisibility()
        // adapter is lateinit, so onViewCreated must have run first; the whole list is rebound.
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_PRODUCT = "product"
        private const val KEY_PRODUCT_ID = "product_id"

        fun newInstance(productInfo: ProductInfo): ProductDetailFragment {
            return ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PRODUCT, productInfo)
                }
            }
        }

    }
}
