/*
 * Lets the user edit a product filter made of a minimum price, a maximum price and a sort order,
 * then hands the chosen filter back as the activity result. The filter received in the intent
 * becomes a baseline that is pushed into the view model. The view model's stateFlow is collected
 * and drawn by bindState, and the price text watchers write each edit back into that state through
 * copy. Apply turns the current state into the baseline before onBackPressed returns it, so
 * leaving any other way returns the filter that came in. ProductFilterContracts and start are the
 * two ways to launch the screen.
 */
package com.velsalin.library.content.management.video.product.edit.filters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.databinding.CmActivityProductFilterBinding
import com.velsalin.library.content.management.video.product.edit.filters.vm.ProductFilterViewModel
import com.velsalin.library.content.management.video.product.list.model.ProductFilter
import com.velsalin.library.content.management.video.product.list.model.ProductFilterSort
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ProductFilterActivity : BaseCMActivity() {

    /**
     * Assigned in initContentView, which onCreate runs first because every later init step touches
     * the views.
     */
    private lateinit var binding: CmActivityProductFilterBinding
    /**
     * Baseline filter: bindState compares state against it, only Apply replaces it, and
     * onBackPressed returns it as the result.
     */
    private lateinit var productFilter: ProductFilter

    private val viewModel: ProductFilterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initContentView()
        setToolbar()
        // Runs before initEvent, so the initial setText in updateValue happens before the text
        // watchers exist and cannot write back into the state.
        initProductFilter()
        initToolbar()
        initEvent()
    }

    private fun initProductFilter() {
        // If the extra is missing, an empty ProductFilter() is used, which leaves every field
        // null.
        productFilter = intent.getParcelableExtra(KEY_PRODUCT_FILTER) ?: ProductFilter()
        viewModel.updateProductFilter(productFilter)

        // Collection runs only while the activity is at least STARTED, and each emitted state is
        // drawn by bindState.
        lifecycleScope.launch {
            viewModel.stateFlow
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collectLatest { filter ->
                        bindState(filter)
                    }
        }

        // Price fields are filled only here and after Clear all. bindState never writes them, so
        // typed text is not overwritten on every emission.
        updateValue(productFilter)
    }

    private fun updateValue(productFilter: ProductFilter) {
        binding.etFrom.setText(productFilter.priceMin)
        binding.etTo.setText(productFilter.priceMax)
    }

    private fun bindState(state: ProductFilter) {
        // Apply is enabled only when the state differs from the baseline. For example, with a
        // baseline priceMin of "10", deleting it enables Apply, and typing "10" again disables it.
        val isDirtyFilter = state != productFilter
        binding.btnApply.isEnabled = isDirtyFilter

        // Show or hide the clear all button
        binding.btnClearAll.visibility = if (state.sort == null && state.priceMin == null && state.priceMax == null) View.GONE else View.VISIBLE

        // A null sort falls into else, and setText(null) then empties the field.
        val relevanceText = when (state.sort) {
            ProductFilterSort.NAME_ASC -> getString(R.string.cm_sort_name_asc)
            ProductFilterSort.NAME_DESC -> getString(R.string.cm_sort_name_desc)
            ProductFilterSort.PRICE_ASC -> getString(R.string.cm_sort_price_asc)
            ProductFilterSort.PRICE_DESC -> getString(R.string.cm_sort_price_desc)
            else -> null
        }
        binding.etRelevance.setText(relevanceText)
    }

    private fun initContentView() {
        binding = CmActivityProductFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    private fun initToolbar() {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.cm_ic_close_editing)
        supportActionBar?.title = getString(R.string.cm_filters)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow is treated like back, so it also sets a RESULT_OK result, holding
                // the baseline unless Apply ran first.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The baseline is returned, not the view model state, so edits made without pressing Apply
        // are dropped.
        intent.putExtra(KEY_PRODUCT_FILTER, productFilter)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    private fun initEvent() {

        // The priceMin
        binding.etFrom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Update the UI state
                val priceMin = when {
                    // Null, empty or whitespace-only text becomes null. For example, "  " gives
                    // null and "25" gives "25".
                    s == null -> null
                    s.isBlank() -> null
                    else -> s.toString()
                }
                // Skips updates that would not change the state. After Clear all, updateValue sets
                // the text to empty, which yields null, already equal to the cleared priceMin, so
                // nothing is emitted.
                if (priceMin == viewModel.stateFlow.value.priceMin) {
                    // The same as before, skip it
                    return
                }
                viewModel.updateProductFilter(viewModel.stateFlow.value.copy(priceMin = priceMin))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The priceMax
        binding.etTo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Update the UI state
                val priceMax = when {
                    // Same normalisation as the minimum price: null or blank text becomes null.
                    s == null -> null
                    s.isBlank() -> null
                    else -> s.toString()
                }
                // Same guard as for priceMin, so refilling the field from updateValue does not
                // emit a state again.
                if (priceMax == viewModel.stateFlow.value.priceMax) {
                    // The same as before, skip it
                    return
                }
                viewModel.updateProductFilter(viewModel.stateFlow.value.copy(priceMax = priceMax))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Product relevance
        binding.etRelevance.setRawInputType(InputType.TYPE_NULL)
        binding.etRelevance.setTextIsSelectable(false)
        // Gaining focus opens the sheet. Clearing focus when the sheet is dismissed lets a later
        // tap focus the field again and reopen it.
        binding.etRelevance.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Open the relevance sheet list
                val relevanceSheetFragment = ProductRelevanceSheetFragment.newInstance()
                relevanceSheetFragment.show(supportFragmentManager, "ProductRelevance")
                relevanceSheetFragment.setSheetListener(object : IProductRelevanceSheetListener {
                    override fun onDismissListener() {
                        clearFocus()
                        // The listener is detached after one dismissal, so a new listener is set
                        // each time the sheet opens.
                        relevanceSheetFragment.setSheetListener(null)
                    }
                })
            }
        }

        // Clear all
        binding.btnClearAll.setOnClickListener {
            // Hiding the keyboard uses the focused view's window token, so it must run before
            // clearFocus.
            hideKeyboard()
            clearFocus()
            // Clear the filter
            viewModel.updateProductFilter(ProductFilter())
            updateValue(viewModel.stateFlow.value)
        }

        // Apply
        binding.btnApply.setOnClickListener {
            hideKeyboard()
            clearFocus()
            // Get current state and return
            productFilter = viewModel.stateFlow.value
            onBackPressed()
        }

    }

    private fun clearFocus() {
        binding.etFrom.clearFocus()
        binding.etTo.clearFocus()
        binding.etRelevance.clearFocus()
    }

    private fun hideKeyboard() {
        // If no view has focus, the token passed is null.
        applicationContext.getSystemService(Activity.INPUT_METHOD_SERVICE)
                ?.let {
                    (it as? InputMethodManager)?.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
    }

    /**
     * Launches this screen with the input filter as the extra. parseResult returns ProductFilter()
     * both when the result is not RESULT_OK and when the extra is absent.
     */
    class ProductFilterContracts : ActivityResultContract<ProductFilter, ProductFilter>() {
        override fun createIntent(context: Context, input: ProductFilter): Intent {
            return Intent(context, ProductFilterActivity::class.java)
                    .apply {
                        putExtra(KEY_PRODUCT_FILTER, input)
                    }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ProductFilter {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getParcelableExtra(KEY_PRODUCT_FILTER) ?: ProductFilter()
            } else {
                ProductFilter()
            }
        }

    }

    companion object {
        /**
         * The same key carries the incoming filter and the returned result.
         */
        private const val KEY_PRODUCT_FILTER = "product_filter"

        @JvmStatic
        fun start(activity: Activity, productFilter: ProductFilter, sharedView: View?) {
            val intent = Intent(activity, ProductFilterActivity::class.java)
                    .putExtra(KEY_PRODUCT_FILTER, productFilter)
            val options = createActivityOptions(activity, sharedView)
            activity.startActivity(intent, options?.toBundle())
        }
    }

}
