/*
 * Bottom sheet offering four sort orders for the product list. Each choice reads the current
 * filter from the activity-scoped ProductFilterViewModel, pushes back a copy with only the sort
 * changed, and closes the sheet. Because the view model belongs to the host activity, observers
 * there receive the new filter after the sheet is gone. Every dismissal, whether by a choice or
 * otherwise, notifies the optional listener.
 */
package com.velsalin.library.content.management.video.product.edit.filters

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.content.management.databinding.CmFragmentProductRelevanceSheetBinding
import com.velsalin.library.content.management.video.product.edit.filters.vm.ProductFilterViewModel
import com.velsalin.library.content.management.video.product.list.model.ProductFilterSort

class ProductRelevanceSheetFragment : BottomSheetDialogFragment() {
    private val viewModel: ProductFilterViewModel by activityViewModels()

    /**
     * Optional; while it is null, dismissals notify no one.
     */
    private var sheetListener: IProductRelevanceSheetListener? = null

    fun setSheetListener(photoBottomSheetListener: IProductRelevanceSheetListener?) {
        this.sheetListener = photoBottomSheetListener
    }

    private lateinit var binding: CmFragmentProductRelevanceSheetBinding

    companion object {
        fun newInstance(): ProductRelevanceSheetFragment {
            return ProductRelevanceSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here so it exists before onViewCreated wires the option click
        // listeners.
        binding = CmFragmentProductRelevanceSheetBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast narrows the result to BottomSheetDialog, the dialog type that
        // BottomSheetDialogFragment creates by default.
        return super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each option replaces only the sort of the current filter and keeps its other fields.
        binding.llNameAsc.setOnClickListener {
            viewModel.updateProductFilter(
                viewModel.stateFlow.value.copy(sort=ProductFilterSort.NAME_ASC)
            )
            // Dismissing here also runs onDismiss, so the listener is told about every selection
            // as well as about plain closes.
            dismiss()
        }

        binding.llNameDesc.setOnClickListener {
            viewModel.updateProductFilter(
                viewModel.stateFlow.value.copy(sort=ProductFilterSort.NAME_DESC)
            )
            dismiss()
        }

        binding.llPriceAsc.setOnClickListener {
            viewModel.updateProductFilter(
                viewModel.stateFlow.value.copy(sort=ProductFilterSort.PRICE_ASC)
            )
            dismiss()
        }

        binding.llPriceDesc.setOnClickListener {
            viewModel.updateProductFilter(
                viewModel.stateFlow.value.copy(sort=ProductFilterSort.PRICE_DESC)
            )
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's own dismissal handling; with no listener set, this call is
        // skipped.
        sheetListener?.onDismissListener()
    }
}
