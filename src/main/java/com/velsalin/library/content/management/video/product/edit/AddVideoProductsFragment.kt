/*
 * Runs the screen for picking products to add to a video: a checkable product list with a store
 * picker, a filter launcher and a bar showing the selected count. The store starts from the
 * fragment argument, then from a JSON copy saved per businessId in SharedPreferences, then
 * EnvConstant.store, and setDefaultStore falls back to the first fetched store when none is set.
 * Selection lives in a SelectionTracker kept on videoProductListEditVM, and each change refreshes
 * the count and the host activity's action button. The view stub must be inflated before
 * stubBinding is read, and the tracker must exist before onViewCreated calls onSelectionChange.
 */
package com.velsalin.library.content.management.video.product.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.databinding.CmLayoutSelectedItemFilterBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.slideIn
import com.velsalin.library.content.management.video.product.edit.adapter.CheckableVideoProductAdapter
import com.velsalin.library.content.management.video.product.edit.adapter.VideoProductDetailsLookup
import com.velsalin.library.content.management.video.product.edit.filters.ProductFilterActivity
import com.velsalin.library.content.management.video.product.list.IActionCallback
import com.velsalin.library.content.management.video.product.list.IActionFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListTitleCallback
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductKeyProvider
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductListAdapter
import com.velsalin.library.content.management.video.product.list.model.PageType
import com.velsalin.library.content.management.video.product.list.model.ProductFilter
import com.velsalin.library.content.management.video.store.IStoreListSheetListener
import com.velsalin.library.content.management.video.store.StoreListSheetFragment
import com.velsalin.library.content.management.video.store.vm.StoreListSheetViewModel
import com.velsalin.library.third_party_utils.commons.GsonUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Extends the list fragment by overriding its adapter, search, menu and submit hooks, and
 * implements IActionFragment so the host can call submit.
 */
class AddVideoProductsFragment : VideoProductListFragment(), IActionFragment {

    companion object {
        private const val KEY_VIDEO = "video"
        private const val KEY_STORE = "store"

        /**
         * Name of the private SharedPreferences file that holds the last chosen store.
         */
        private const val SP_KEY_ADD_PRODUCT_STORE = "SP_KEY_ADD_PRODUCT_STORE"

        // sp key 跟随 businessId 区分
        private const val SP_ITEM_KEY_ADD_PRODUCT_CURRENT_STORE = "SP_ITEM_KEY_ADD_PRODUCT_CURRENT_STORE"

        /**
         * The store argument is optional; when it is null, onViewCreated falls through to the
         * saved or environment store.
         */
        fun newInstance(
            video: VideoListResponse.Video,
            store: Store? = null
        ) = AddVideoProductsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_VIDEO, video)
                putParcelable(KEY_STORE, store)
            }
        }
    }

    /**
     * Assigned in onAttach, because registerForActivityResult has to be called before the fragment
     * reaches the started state.
     */
    private lateinit var productFilterLauncher: ActivityResultLauncher<ProductFilter>
    /**
     * Assigned inside the ViewStub inflate listener in onViewCreated; reading it before that
     * inflate throws UninitializedPropertyAccessException.
     */
    private lateinit var stubBinding: CmLayoutSelectedItemFilterBinding

    private val storeListSheetViewModel by viewModels<StoreListSheetViewModel>()
    /**
     * Built lazily and shared by the one sheet instance; the OK button dismisses the sheet and
     * then runs the store change, which may still ask for confirmation.
     */
    private val storeListSheetListener by lazy {
        object : IStoreListSheetListener {
            override fun onCancelListener() {
                storeListSheetFragment.dismiss()
            }

            override fun onOkButtonClickListener(store: Store?) {
                storeListSheetFragment.dismiss()
                changeCurrentStore(store)
            }

            override fun onDismissListener() {
                // The sheet opens when etStore gains focus, so focus is cleared here; otherwise a
                // second tap on the still-focused field would not reopen it.
                binding.etStore.clearFocus()
            }
        }
    }
    /**
     * Created once and reused, with the same StoreListSheetViewModel that setDefaultStore updates
     * with the current position.
     */
    internal val storeListSheetFragment: StoreListSheetFragment by lazy {
        StoreListSheetFragment.newInstance(storeListSheetViewModel).apply {
            setSheetListener(storeListSheetListener)
        }
    }

    private val pref: SharedPreferences by lazy {
        requireContext().getSharedPreferences(
            SP_KEY_ADD_PRODUCT_STORE, Context.MODE_PRIVATE
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Results equal to the current filter, as judged by ProductFilter equality, are ignored,
        // so neither the view model nor the icon is updated.
        productFilterLauncher = registerForActivityResult(ProductFilterActivity.ProductFilterContracts()) { result ->
            if (result != viewModel.productFilter) {
                setProductFilter(result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onPrepareOptionsMenu below is called.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        viewModel.setPageType(PageType.ADD_PRODUCT)
        emptyBinding.tvDescription.text = getString(R.string.cm_empty_add_video_product)

        // The listener has to be set before inflate(), because it assigns stubBinding during that
        // call; a ViewStub can only be inflated once.
        binding.vsFilter.setOnInflateListener { _, inflated ->
            stubBinding = CmLayoutSelectedItemFilterBinding.bind(inflated)
        }
        binding.vsFilter.inflate()

        stubBinding.tvView.setOnClickListener { enterAddSelectedView() }

        setTitle()
        onSelectionChange()

        // 左上角图标为 Close
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.cm_ic_close_editing)

        binding.llFilter.visibility = View.VISIBLE

        // Precedence example: with no argument and a saved JSON store, the saved store is used;
        // with neither, EnvConstant.store is used, which may itself be null.
        val storeFromBundle = arguments?.getParcelable<Store>(KEY_STORE)
        val pSPCurrentStore = pref.getString(
            "${SP_ITEM_KEY_ADD_PRODUCT_CURRENT_STORE}_${EnvConstant.businessId}", null
        )
        val defaultStore = storeFromBundle ?: GsonUtils.fromJson<Store>(
            pSPCurrentStore, Store::class.java
        ) ?: EnvConstant.store
        viewModel.setStore(defaultStore)

        binding.etStore.apply {
            // With no raw input type and no text selection, the field acts as a tap target that
            // opens the store sheet instead of taking typed text.
            setRawInputType(InputType.TYPE_NULL)
            setTextIsSelectable(false)
            setText(defaultStore?.name)
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Runs in a coroutine because setDefaultStore may suspend while it fetches the
                    // store list; the sheet is shown only after the list and position are ready.
                    viewLifecycleOwner.lifecycleScope.launch {
                        setDefaultStore()
                        storeListSheetFragment.show(parentFragmentManager, "StoreList")
                    }
                }
            }
        }

        // Applies a default-constructed filter, which also sets the filter icon from that filter's
        // fields.
        setProductFilter(ProductFilter())
        binding.ivFilter.setOnClickListener {
            productFilterLauncher.launch(viewModel.productFilter, createActivityOptions(activity, binding.llFilter))
        }

        // 未选择 store 时取 store list 的第一个值作为默认值
        viewLifecycleOwner.lifecycleScope.launch {
            setDefaultStore()
        }

        // Hides the store input whenever the edit view state sets hideChooseStoreView;
        // collectLatest drops an older value still being handled when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            videoProductListEditVM.viewStateFlow.collectLatest {
                binding.tilStore.isVisible = !it.hideChooseStoreView
            }
        }
    }

    /**
     * Reuses the cached store list unless it is null or empty, and otherwise shows the progress
     * bar and fetches it. When no store is selected it takes the first entry, shows it and saves
     * it as JSON under the businessId key. It then tells the sheet which index to highlight. Any
     * exception hides the progress bar and leaves the store as it was.
     */
    private suspend fun setDefaultStore() {
        try {
            val storeList = storeListSheetViewModel.storeListStateFlow.value
                .takeUnless { it.isNullOrEmpty() }
                ?: run {
                    binding.pb.visibility = View.VISIBLE
                    storeListSheetViewModel.getStoreList()
                }

            var currentStore = viewModel.getCurrentQuery().store
            if (storeList.isNotEmpty() && currentStore == null) {
                currentStore = storeList[0]
                binding.etStore.setText(currentStore.name)
                viewModel.setStore(currentStore)
                pref.edit {
                    putString(
                        "${SP_ITEM_KEY_ADD_PRODUCT_CURRENT_STORE}_${EnvConstant.businessId}",
                        GsonUtils.toJson(currentStore)
                    )
                }
            }

            // The loop does not stop at a match, so the last store with that id wins, and 0 stays
            // if none matches. Example: for stores A, B, C with B current, position is 1.
            var position = 0
            for (i in storeList.indices) {
                if (storeList[i].id == currentStore?.id) {
                    position = i
                }
            }
            storeListSheetViewModel.updateCurrentPosition(position)
            binding.pb.visibility = View.GONE
        } catch (e: Exception) {
            binding.pb.visibility = View.GONE
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clears every item, so no top-bar menu entries appear on this screen.
        menu.clear()
    }

    override fun initAdapter() {
        super.initAdapter()

        // The cast relies on generateAdapter returning CheckableVideoProductAdapter.
        val checkableAdapter = adapter as CheckableVideoProductAdapter
        // Products already on the video come from the snapshot; with no snapshot the list is
        // empty.
        val originalSelection = videoProductListEditVM.snapshotList?.items ?: listOf()
        checkableAdapter.originalSelection = originalSelection
        videoProductListEditVM.originSelection = checkableAdapter.originalSelection

        // Keys are ProductInfo objects stored as parcelables, which lets the tracker save the
        // selection in a Bundle.
        videoProductListEditVM.selectionTracker = SelectionTracker.Builder(
            "Product",
            binding.list,
            VideoProductKeyProvider(adapter),
            VideoProductDetailsLookup(binding.list),
            StorageStrategy.createParcelableStorage(ProductInfo::class.java)
        ).withSelectionPredicate(
            disableOriginSelection(checkableAdapter.originalSelection)
        ).build()

        checkableAdapter.selectionTracker = videoProductListEditVM.selectionTracker

        videoProductListEditVM.selectionTracker.addObserver(
            object : SelectionTracker.SelectionObserver<ProductInfo>() {
                override fun onSelectionChanged() {
                    super.onSelectionChanged()
                    // 设置标头
                    onSelectionChange()
                }
            }
        )
    }

    /**
     * Keys that are in the original selection can be neither selected nor deselected, with matches
     * found by ProductInfo equality. Position checks always pass, so the key check alone decides.
     */
    private fun disableOriginSelection(originalSelection: List<ProductInfo>) =
        object : SelectionTracker.SelectionPredicate<ProductInfo>() {
            override fun canSetStateForKey(key: ProductInfo, nextState: Boolean): Boolean {
                return originalSelection.none { it == key }
            }

            override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true

            override fun canSelectMultiple() = true
        }

    override fun generateAdapter(): VideoProductListAdapter {
        // Passes detailLauncher to the checkable adapter.
        return CheckableVideoProductAdapter(detailLauncher)
    }

    /**
     * Makes the search box editable and runs searchProduct with the full text after every edit;
     * the onTextChanged lambda is empty.
     */
    override fun initSearch() {
        binding.etSearch.apply {
            isFocusable = true;
            inputType = InputType.TYPE_CLASS_TEXT;
            isFocusableInTouchMode = true;
        }
        binding.etSearch.addTextChangedListener(
            onTextChanged =
                { _, _, _, _ ->
                },
            afterTextChanged = { text ->
                viewModel.searchProduct(text.toString())
            })
    }

    @Throws(Exception::class)
    override suspend fun submit() {
        // When the video has no encodedId, a new Video holding only the selected products goes
        // back to the calling activity under the "video" extra with RESULT_OK, and the activity
        // finishes.
        if (videoProductListEditVM.video.encodedId.isEmpty()) {
            // Video without encodedId: return the selected products as the activity result
            val selectedProductList = arrayListOf<ProductInfo>()
            videoProductListEditVM.selectionTracker.selection.forEach {
                selectedProductList.add(it)
            }

            val video = VideoListResponse.Video().copy(products = selectedProductList)
            activity?.apply {
                val intent = Intent().apply {
                    putExtra(KEY_VIDEO, video)
                }
                setResult(Activity.RESULT_OK, intent)
            }
            activity?.finish()
            return
        }
        videoProductListEditVM.addProduct(videoProductListEditVM.selectionTracker)
    }

    /**
     * Left empty so the base class adds no menu items based on itemCount.
     */
    override fun setOptionsMenu(itemCount: Int) {
        // AddVideoProductsFragment does not have topbar menu
    }

    fun setTitle() {
        val activity = requireActivity() as VideoProductListTitleCallback
        activity.setTitle(getString(R.string.cm_add_products))
    }

    /**
     * Example: with 3 items selected, the action reads the count string with 3 and is enabled,
     * along with the view link. With 0 items the plain label is shown and both are disabled.
     */
    fun onSelectionChange() {
        val itemCount = videoProductListEditVM.selectionTracker.selection.size()
        stubBinding.tvSelectedCount.text = getString(R.string.cm_selected_count, itemCount)
        val resId = R.string.cm_add_to_video
        val countResId = R.string.cm_add_to_video_count
        val activity = requireActivity() as IActionCallback
        if (itemCount > 0) {
            activity.setActionName(getString(countResId, itemCount))
            activity.setActionEnabled(true)
            stubBinding.tvView.isEnabled = true
        } else {
            activity.setActionName(getString(resId))
            activity.setActionEnabled(false)
            stubBinding.tvView.isEnabled = false
        }
    }

    private fun enterAddSelectedView() {
        // 这里在生成 fragment 之前保存一下 snapshot list
        videoProductListEditVM.storeSnapshotList = snapshot()

        // Uses add with a back stack entry instead of replace, so Back returns to this list with
        // its views intact.
        parentFragmentManager.beginTransaction().apply {
            slideIn()
            add(R.id.container, AddSelectedVideoProductsFragment.newInstance(viewModel.video), "add_selected")
            addToBackStack("add_selected")
            commit()
        }
    }

    /**
     * The icon switches to the applied state if any of sort, priceMin or priceMax is non-null.
     * Example: a filter with only priceMax set shows cm_ic_filter_applied.
     */
    private fun setProductFilter(productFilter: ProductFilter) {
        viewModel.updateProductFilter(productFilter)
        binding.ivFilter.setImageResource(
            if (productFilter.sort == null && productFilter.priceMin == null && productFilter.priceMax == null) R.drawable.cm_ic_filter
            else R.drawable.cm_ic_filter_applied
        )
    }

    /**
     * Null or same-id stores are ignored. When no current store id exists, the new store is
     * applied at once without a dialog and without being saved to preferences. Otherwise a
     * confirmation dialog applies and saves it on the positive button.
     */
    internal fun changeCurrentStore(store: Store?) {
        if (store == null) {
            return
        }
        if (store.id == viewModel.getCurrentQuery().store?.id) {
            return
        }
        if (viewModel.getCurrentQuery().store?.id.isNullOrBlank()) {
            binding.etStore.setText(store.name)
            viewModel.setStore(store)
            return
        }

        MaterialAlertDialogBuilder(ContextThemeWrapper(requireActivity(), R.style.ContentManagementTheme_Dialog))
            .setTitle(requireActivity().getString(R.string.cm_change_stores))
            .setMessage(requireActivity().getString(R.string.cm_change_stores_tip))
            .setPositiveButton(R.string.cm_change) { _, _ ->
                pref.edit {
                    putString(
                        "${SP_ITEM_KEY_ADD_PRODUCT_CURRENT_STORE}_${EnvConstant.businessId}",
                        GsonUtils.toJson(store)
                    )
                }
                binding.etStore.setText(store.name)
                viewModel.setStore(store)
            }
            .setNegativeButton(requireActivity().getString(R.string.cm_cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .setCancelable(true)
            .create().apply {
                // Dialog buttons can be fetched only once the dialog is shown, so the positive
                // button color is set in the show listener.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(requireContext().getColor(R.color.cm_alert_color))
                }
            }.show()
    }
}
