/*
 * Shows the values of one product option as selectable rows, with a fixed "All" row on top. Rows
 * are not stored here: each count and bind reads the current state from the product detail view
 * model's state flow, using the option name held by the option view model. So both view models
 * must be assigned before layout, and the adapter must be notified when the state changes. For
 * each value, availability checks whether any product unit still matches the current selection
 * with that value put in.
 */
package com.velsalin.library.content.management.video.product.detail.options.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.video.product.detail.options.adapter.vh.ProductOptionValueViewHolder
import com.velsalin.library.content.management.video.product.detail.options.vm.ProductOptionValuesViewModel
import com.velsalin.library.content.management.video.product.detail.vm.ProductDetailViewModel

class ProductOptionValuesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The "All" row always sits at position 0, so every real value is shifted down by one.
         */
        private const val POSITION_ALL = 0
    }

    var viewModel: ProductOptionValuesViewModel? = null
    var productDetailViewModel: ProductDetailViewModel? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns only this layout, so the else branch is a blank fallback view.
        return when (viewType) {
            R.layout.cm_item_select -> ProductOptionValueViewHolder.create(parent)
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val state = productDetailViewModel?.stateFlow?.value
        val productOption = viewModel?.productOption

        val productOptionValues = state?.productOptionValuesMap?.get(productOption)
        val selectedProductOptionValue = state?.productOptionValueMap?.get(productOption)

        if (holder is ProductOptionValueViewHolder) {
            // The "All" row is marked selected only when the stored selection is the literal
            // "All". It is always offered as available.
            if (position == POSITION_ALL) {
                holder.bind(
                    productOption,
                    "All",
                    "All" == selectedProductOptionValue,
                    isAvailable = true
                )
            } else {
                // This walks the ordered set, for example position 2 gives the second value. A
                // missing set gives null.
                val productOptionValue = productOptionValues?.elementAt(position - 1)
                holder.bind(
                    productOption,
                    productOptionValue,
                    productOptionValue == selectedProductOptionValue,
                    isAvailable(productOption, productOptionValue)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        val state = productDetailViewModel?.stateFlow?.value
        val productOption = viewModel?.productOption
        // Adds one for the "All" row. For example, 3 values give 4 rows, and no state or option
        // gives just 1.
        return (state?.productOptionValuesMap?.get(productOption)?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int) = R.layout.cm_item_select

    private fun isAvailable(productOption: String?, productOptionValue: String?): Boolean {
        if (productOption == null) return false
        if (productOptionValue == null) return false
        val state = productDetailViewModel?.stateFlow?.value ?: return false

        // A copy keeps the state's own map unchanged while the candidate value replaces this
        // option's selection.
        val selectedOptions = state.productOptionValueMap.toMutableMap().apply {
            put(productOption, productOptionValue)
        }

        // Only options that already have a selection are compared. The candidate option is checked
        // only if it is already a key.
        val options = state.productOptionValueMap.keys

        // A unit counts only if it has options, at least one of them is a selected option,
        // and every selected option it carries matches the selection (or "All")
        val units = state.productInfo.productUnits
            ?.filter { productUnit ->
                val unitOptions = productUnit.unitOptionsV2
                if (unitOptions.isNullOrEmpty()) {
                    false
                } else {
                    var matches = false
                    for (productUnitOption in unitOptions) {
                        if (options.contains(productUnitOption.name)) {
                            val value = selectedOptions[productUnitOption.name]
                            // With selection {Color: All, Size: M} and candidate Size=L, a unit
                            // with Color=Red and Size=L passes. A unit with Size=M fails and stops
                            // at the first mismatch.
                            matches = if (value == "All") true else value == productUnitOption.value
                            if (!matches) break
                        }
                    }
                    matches
                }
            }
            ?: emptyList()

        // The value is available if at least one unit survives. A null unit list gives false.
        return units.isNotEmpty()
    }
}
