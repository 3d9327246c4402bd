/*
 * Shows a bottom sheet that lists the values of one product option, named by a string argument.
 * newInstance puts the option name into the arguments, and onViewCreated reads it into a view
 * model scoped to this sheet. It then titles the sheet, sets a 300 dp peek height and builds a
 * vertical list. The list's adapter gets both that view model and the product detail view model
 * shared with the activity. refresh lets a caller redraw the whole list.
 */
package com.velsalin.library.content.management.video.product.detail.options

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentProductOptionValuesSheetBinding
import com.velsalin.library.content.management.video.product.detail.options.adapter.ProductOptionValuesAdapter
import com.velsalin.library.content.management.video.product.detail.options.vm.ProductOptionValuesViewModel
import com.velsalin.library.content.management.video.product.detail.vm.ProductDetailViewModel

class ProductOptionValuesSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: ProductOptionValuesViewModel by viewModels()

    /**
     * Scoped to the hosting activity, so this instance is shared with other fragments there and
     * outlives the sheet, unlike viewModel above.
     */
    private val productDetailViewModel: ProductDetailViewModel by activityViewModels()

    private lateinit var binding: CmFragmentProductOptionValuesSheetBinding

    private lateinit var productOptionValuesAdapter: ProductOptionValuesAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CmFragmentProductOptionValuesSheetBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener {

        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument throws, so the sheet must be built through newInstance or with this
        // key set; the value is stored before the title below reads it.
        viewModel.productOption = arguments?.getString(KEY_PRODUCT_OPTION) ?: throw IllegalArgumentException("productOption must not be null")

        binding.tvTitle.text = viewModel.productOption

        // The dialog already exists here because onCreateDialog runs before onViewCreated; the !!
        // throws if the Material sheet container is not found.
        val behavior = BottomSheetBehavior.from(dialog?.findViewById<View>(R.id.design_bottom_sheet)!!)
        // Converts 300 dp to pixels for the current screen, for example 900 px at density 3.0.
        behavior.peekHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            300f,
            requireContext().resources.displayMetrics
        ).toInt()
        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.list.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        initAdapter()
    }

    private fun initAdapter() {
        productOptionValuesAdapter = ProductOptionValuesAdapter()
        binding.list.adapter = productOptionValuesAdapter
        productOptionValuesAdapter.viewModel = viewModel
        productOptionValuesAdapter.productDetailViewModel = productDetailViewModel
    }

    /**
     * The adapter is lateinit, so calling this before onViewCreated has run throws; it redraws
     * every row rather than only the changed ones.
     */
    fun refresh() {
        productOptionValuesAdapter.notifyDataSetChanged()
    }

    companion object {
        const val KEY_PRODUCT_OPTION = "product_option"

        /**
         * The option name goes through the arguments Bundle, so onViewCreated can read it back
         * when the fragment is recreated.
         */
        fun newInstance(productOption: String): ProductOptionValuesSheetFragment {
            val bundle = Bundle()
            bundle.putString(KEY_PRODUCT_OPTION, productOption)
            return ProductOptionValuesSheetFragment().apply {
                arguments = bundle
            }
        }
    }
}
