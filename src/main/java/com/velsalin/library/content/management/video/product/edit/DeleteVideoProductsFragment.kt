/*
 * Shows a video's products as a checkable list so the user can pick products to remove, building
 * the list from a snapshot kept in the shared edit view model. It reuses the parent list
 * fragment's layout but hides the filter bar, turns off pull-to-refresh and clears the options
 * menu. Each selection change goes from the SelectionTracker observer to the host activity's
 * action button, whose label and enabled state follow the number of selected items. submit hands
 * the deletion to the view model. The host activity must be an AppCompatActivity that implements
 * IActionCallback and is a VideoProductListActivity, and the snapshot must be set before
 * initAdapter runs.
 */
package com.velsalin.library.content.management.video.product.edit

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.product.edit.adapter.CheckableVideoProductAdapter
import com.velsalin.library.content.management.video.product.edit.adapter.VideoProductDetailsLookup
import com.velsalin.library.content.management.video.product.list.IActionCallback
import com.velsalin.library.content.management.video.product.list.IActionFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListFragment
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductKeyProvider
import com.velsalin.library.content.management.video.product.list.model.PageType
import kotlinx.coroutines.launch

class DeleteVideoProductsFragment : VideoProductListFragment(), IActionFragment {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // Removes every item, including any added by the superclass, so this screen shows no menu
    // actions.
    menu.clear()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.setPageType(PageType.DELETE_PRODUCT)
    (requireActivity() as IActionCallback).apply {
      // Starts disabled because nothing is selected yet; onSelectionChange enables it later.
      setActionEnabled(false)
      setActionName(getString(R.string.cm_remove_product))
    }
    (requireActivity() as VideoProductListActivity).setTitle(
      getString(R.string.cm_remove_product)
    )
    (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
      R.drawable.cm_ic_close_editing
    )
    // The list comes from a fixed snapshot, so a refresh gesture has nothing to reload.
    binding.swipeRefresh.isEnabled = false
  }

  override fun initSearch() {
    binding.llFilter.visibility = View.GONE
  }

  /**
   * Left empty so the parent's shimmer setup does not run here.
   */
  override fun initShimmer() {

  }

  override fun initAdapter() {
    val responseSnapshot = videoProductListEditVM.snapshotList
    if (responseSnapshot != null && responseSnapshot.items != null) {
      adapter = CheckableVideoProductAdapter(detailLauncher).apply {
        // The adapter starts with no products checked.
        originalSelection = emptyList()
      }
      // Stores the snapshot's items in the view model as the origin selection.
      videoProductListEditVM.originSelection = responseSnapshot.items!!

      binding.list.adapter = adapter
      // Selection keys are ProductInfo objects stored as Parcelables under the id "Product", and
      // any item may be selected.
      videoProductListEditVM.selectionTracker = SelectionTracker.Builder<ProductInfo>(
        "Product",
        binding.list,
        VideoProductKeyProvider(adapter),
        VideoProductDetailsLookup(binding.list),
        StorageStrategy.createParcelableStorage(ProductInfo::class.java)
      )
        .withSelectionPredicate(SelectionPredicates.createSelectAnything())
        .build()
      (adapter as CheckableVideoProductAdapter).selectionTracker =
        videoProductListEditVM.selectionTracker
      videoProductListEditVM.selectionTracker!!.addObserver(object :
        SelectionTracker.SelectionObserver<ProductInfo>() {
        override fun onSelectionChanged() {
          super.onSelectionChanged()
          onSelectionChange()
        }
      })
      // submitData suspends, so it runs in the view's lifecycle scope and is cancelled when the
      // view is destroyed.
      viewLifecycleOwner.lifecycleScope.launch {
        adapter.submitData(PagingData.from(responseSnapshot.items))
      }
    } else {
      // A missing snapshot, or one whose items are null, stops setup with this exception.
      throw IllegalArgumentException("No Video Snapshot")
    }
  }

  private fun onSelectionChange() {
    (requireActivity() as IActionCallback).apply {
      if (videoProductListEditVM.selectionTracker!!.hasSelection()) {
        // With three items selected, the count string is formatted with 3.
        setActionName(
          getString(
            R.string.cm_remove_from_video_count,
            videoProductListEditVM.selectionTracker!!.selection.size()
          )
        )
        setActionEnabled(true)
      } else {
        setActionName(getString(R.string.cm_remove_from_video))
        setActionEnabled(false)
      }
    }
  }

  override suspend fun submit() {
    videoProductListEditVM.deleteProduct()
  }

  companion object {
    private const val KEY_VIDEO = "video"
    /**
     * Puts the video into the fragment arguments under KEY_VIDEO.
     */
    fun newInstance(video: VideoListResponse.Video) = DeleteVideoProductsFragment().apply {
      arguments = Bundle().apply {
        putParcelable(KEY_VIDEO, video)
      }
    }
  }
}
