/*
 * A list row that lets the user tick products into a SelectionTracker selection. Products already
 * in originalSelection are shown checked and cannot be changed. The constructor inflates the stub
 * with the checkbox layout, so checkboxBinding exists before any bind. bind then computes the
 * row's enabled, checked and activated state and records the product. getItemDetails hands that
 * product to the tracker as the selection key, so bind must run before the tracker asks for
 * details.
 */
package com.velsalin.library.content.management.video.product.list.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemVideoProductBinding
import com.velsalin.library.content.management.databinding.CmLayoutCheckboxBinding
import com.velsalin.library.content.management.model.ProductInfo

class CheckableVideoProductHolder(
    binding: CmItemVideoProductBinding,
    productDetailLauncher: ActivityResultLauncher<ProductInfo>,
    private val selectionTracker: SelectionTracker<ProductInfo>,
    private val originalSelection: List<ProductInfo>
) : VideoProductViewHolder(binding, productDetailLauncher) {

    private lateinit var checkboxBinding: CmLayoutCheckboxBinding
    private lateinit var bindProduct: ProductInfo

    /**
     * The inflate listener must be registered before inflate() runs, or checkboxBinding is never
     * assigned and bind throws on first access.
     */
    init {
        binding.cbSelect.setOnInflateListener { _, view ->
            checkboxBinding = CmLayoutCheckboxBinding.bind(view)
        }

        binding.cbSelect.inflate()
    }

    override fun bind(productInfo: ProductInfo) {
        super.bind(productInfo)

        // Replaces the base class listener that opens the detail screen with a no-op, so tapping a
        // row here does not navigate.
        binding.root.setOnClickListener { }
        binding.root.setBackgroundResource(R.drawable.cm_bg_item_checkable)

        // Rows for products that were already selected are locked, so the user cannot touch them.
        if (originalSelection.contains(productInfo)) {
            binding.root.isEnabled = false
        } else {
            binding.root.isEnabled = true
        }

        checkboxBinding.cbSelect.isEnabled = !originalSelection.contains(productInfo)
        // For example, a product in originalSelection gets a disabled checkbox that is always
        // checked, whatever the tracker holds. Any other product is checked exactly when
        // selectionTracker.isSelected returns true.
        checkboxBinding.cbSelect.isChecked = if (checkboxBinding.cbSelect.isEnabled) {
            selectionTracker.isSelected(productInfo)
        } else {
            true
        }

        // The row's activated state mirrors the checkbox, so the checkable background can reflect
        // selection.
        binding.root.isActivated = checkboxBinding.cbSelect.isChecked
        // Kept for getSelectionKey. Because it is lateinit, asking for the key before the first
        // bind throws.
        bindProduct = productInfo
    }

    /**
     * Each call builds a new details object. inSelectionHotspot returning true lets a single tap
     * anywhere on the row toggle selection, without a long press first.
     */
    fun getItemDetails(): ItemDetailsLookup.ItemDetails<ProductInfo> =
        object : ItemDetailsLookup.ItemDetails<ProductInfo>() {
            override fun getPosition(): Int = absoluteAdapterPosition
            override fun getSelectionKey(): ProductInfo = bindProduct
            override fun inSelectionHotspot(e: MotionEvent): Boolean = true
        }

    companion object {
        fun create(
            parent: ViewGroup,
            launcher: ActivityResultLauncher<ProductInfo>,
            selectionTracker: SelectionTracker<ProductInfo>,
            originalSelection: List<ProductInfo>
        ): CheckableVideoProductHolder = CheckableVideoProductHolder(
            CmItemVideoProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            launcher,
            selectionTracker,
            originalSelection
        )
    }

}
