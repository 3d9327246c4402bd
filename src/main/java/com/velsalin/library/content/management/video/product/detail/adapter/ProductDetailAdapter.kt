/*
 * Lays out a product detail list as one images row, one row per product option, then price,
 * discount price, name, description and quantity rows. All data is read from the current value of
 * the view model's state flow. getItemViewType turns each position into a layout resource ID,
 * onCreateViewHolder maps that ID back to the matching holder, and onBindViewHolder picks fields
 * by holder type. setViewModel must run before the list is shown, or every row binds nulls. The
 * adapter keeps no copy of the data, so RecyclerView only picks up state changes through the usual
 * notify calls.
 */
package com.velsalin.library.content.management.video.product.detail.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductDescriptionViewHolder
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductDiscountPriceViewHolder
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductImagesViewHolder
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductNameViewHolder
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductOptionsViewHolder
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductPriceViewHolder
import com.velsalin.library.content.management.video.product.detail.adapter.vh.ProductQuantityViewHolder
import com.velsalin.library.content.management.video.product.detail.vm.ProductDetailViewModel

class ProductDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setViewModel runs. Every read below goes through safe calls, so a missing
     * view model yields null data rather than a crash.
     */
    private var viewModel: ProductDetailViewModel? = null

    fun setViewModel(viewModel: ProductDetailViewModel) {
        this.viewModel = viewModel
    }

    /**
     * viewType is a layout resource ID from getItemViewType. Any other value, including the -1
     * returned for a blank description, gets an empty placeholder View with no visible content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cm_product_detail_item_images ->
                ProductImagesViewHolder.create(parent)

            R.layout.cm_product_detail_item_options ->
                ProductOptionsViewHolder.create(parent)

            R.layout.cm_product_detail_item_price ->
                ProductPriceViewHolder.create(parent)

            R.layout.cm_product_detail_item_discount_price ->
                ProductDiscountPriceViewHolder.create(parent)

            R.layout.cm_product_detail_item_name ->
                ProductNameViewHolder.create(parent)

            R.layout.cm_product_detail_item_description ->
                ProductDescriptionViewHolder.create(parent)

            R.layout.cm_product_detail_item_quantity ->
                ProductQuantityViewHolder.create(parent)

            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each field is read from the state value at bind time, so a row shows whatever the state
        // holds when it is bound.
        val productInfo = viewModel?.stateFlow?.value?.productInfo
        val productOptions = viewModel?.stateFlow?.value?.productOptions
        val productOptionValueMap = viewModel?.stateFlow?.value?.productOptionValueMap
        val productUnits = viewModel?.stateFlow?.value?.productUnits
        val productImages = viewModel?.stateFlow?.value?.productImages
        when (holder) {
            is ProductImagesViewHolder -> holder.bind(productImages)
            is ProductOptionsViewHolder -> {
                // Options start right after the images row, so the option index is the position
                // minus one. With three options at positions 1 to 3, position 3 gives index 2.
                val selectedOption =
                    productOptions?.get(position - POSITION_IMAGES - 1)
                // The selected value is looked up using the option itself as the key. A missing
                // map or a missing key gives null.
                val selectedOptionValue =
                    if (productOptionValueMap != null) productOptionValueMap[selectedOption]
                    else null
                // isLast marks the final option row, such as index 2 of 3 options. It is also true
                // when the option list is null or empty.
                val isLast =
                    productOptions.isNullOrEmpty() ||
                            position - POSITION_IMAGES - 1 == productOptions.size - 1
                holder.bind(
                    selectedOption,
                    selectedOptionValue,
                    isLast
                )
            }

            is ProductPriceViewHolder -> holder.bind(productInfo, productUnits)
            is ProductDiscountPriceViewHolder -> holder.bind(productInfo, productUnits)
            is ProductNameViewHolder -> holder.bind(productInfo)
            is ProductDescriptionViewHolder -> holder.bind(productInfo)
            is ProductQuantityViewHolder -> holder.bind(productInfo, productUnits)
        }
    }

    /**
     * Five fixed rows follow the images row and the options. Three options give 1 + 3 + 5 = 9
     * rows, and a missing view model gives 6.
     */
    override fun getItemCount(): Int {
        val productOptions = viewModel?.stateFlow?.value?.productOptions

        val optionSize = productOptions?.size ?: 0
        // images + options + price, discount price, name, description, quantity
        return 1 + optionSize + 5
    }

    override fun getItemViewType(position: Int): Int {
        val productInfo = viewModel?.stateFlow?.value?.productInfo
        val productOptions = viewModel?.stateFlow?.value?.productOptions
        val optionSize = productOptions?.size ?: 0
        val positionImages = POSITION_IMAGES
        val positionOptionsStart = positionImages + 1
        // With no options, the end is one less than the start (1..0). That range is empty, so
        // price moves up to position 1.
        val positionOptionsEnd = positionOptionsStart + optionSize - 1
        val positionPrice = positionOptionsEnd + 1
        val positionDiscountPrice = positionPrice + 1
        val positionName = positionDiscountPrice + 1
        val positionDescription = positionName + 1
        val positionQuantity = positionDescription + 1

        return when (position) {
            positionImages -> R.layout.cm_product_detail_item_images

            in positionOptionsStart..positionOptionsEnd ->
                R.layout.cm_product_detail_item_options

            positionPrice -> R.layout.cm_product_detail_item_price

            positionDiscountPrice -> R.layout.cm_product_detail_item_discount_price

            positionName -> R.layout.cm_product_detail_item_name

            // A null or blank description returns -1 instead of the description layout.
            // onCreateViewHolder turns that into an empty placeholder, and the row is still
            // counted.
            positionDescription ->
                if (!productInfo?.productDescription.isNullOrBlank())
                    R.layout.cm_product_detail_item_description
                else -1

            positionQuantity -> R.layout.cm_product_detail_item_quantity

            else -> -1
        }
    }

    companion object {
        /**
         * Index of the images row. Both getItemViewType and onBindViewHolder compute option
         * positions relative to it.
         */
        private const val POSITION_IMAGES = 0
    }
}
