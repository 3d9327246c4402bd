/*
 * Lets the user pick up to a limited number of videos from a paged list and returns the picks to
 * the calling activity. newInstance stores the preselected keys, the limit and the text of the
 * limit dialog in the arguments. initAdapter builds a SelectionTracker keyed by encodedId and
 * shares it with the activity-scoped SelectableVideoListViewModel and the CheckableVideoAdapter.
 * It then preselects the stored keys and copies later changes into the adapter's
 * originalSelection. Each change updates the activity's action label with the count, and submit
 * turns the keys into videos, sets RESULT_OK and finishes the activity.
 */
package com.velsalin.library.content.management.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.IActionCallback
import com.velsalin.library.content.management.activity.ISelectActivityCallback
import com.velsalin.library.content.management.activity.ISelectFragment
import com.velsalin.library.content.management.adapter.CheckableVideoAdapter
import com.velsalin.library.content.management.adapter.VideoAdapter
import com.velsalin.library.content.management.adapter.VideoDetailsLookup
import com.velsalin.library.content.management.databinding.CmLayoutEmptySelectionListBinding
import com.velsalin.library.content.management.fragment.vm.SelectableVideoListViewModel
import com.velsalin.library.content.management.fragment.vm.ShortVideoListViewModel
import com.velsalin.library.content.management.model.VideoListResponse
import androidx.recyclerview.selection.Selection

class SelectableVideoListFragment : VideoListFragment(), ISelectFragment {

    private val selectableVideoListViewModel: SelectableVideoListViewModel by activityViewModels()
    /**
     * The list view model is scoped to this fragment and built by a factory that receives the
     * fragment.
     */
    override val viewModel: ShortVideoListViewModel by viewModels { ShortVideoListViewModelFactory(this) }
    /**
     * This is assigned only inside the inflate listener set in getEmptyLayout.
     */
    private lateinit var emptySelectionListBinding: CmLayoutEmptySelectionListBinding
    private lateinit var selectionTracker: SelectionTracker<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This makes onPrepareOptionsMenu run, and that method clears the whole menu, so no option
        // items show while this fragment is present.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.clear()
    }

    override fun initAdapter() {
        super.initAdapter()
        val adapter = adapter as CheckableVideoAdapter
        // The limit falls back to 10 only when no arguments exist, because newInstance always
        // stores a value.
        val maxCount = arguments?.getInt(KEY_MAX_COUNT) ?: 10
        // "Video" is the tracker's selection id. String storage lets the selected keys be saved
        // with instance state.
        selectionTracker = SelectionTracker.Builder(
            "Video",
            binding.list,
            SelectableVideoKeyProvider(this.adapter),
            VideoDetailsLookup(binding.list),
            StorageStrategy.createStringStorage()
        )
            .withSelectionPredicate(object : SelectionTracker.SelectionPredicate<String>() {
                override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
                // Only new selections are limited; a key can always be deselected. The size is
                // checked before the key is added. For example, with maxCount 3 and three keys
                // already selected, a fourth attempt shows the dialog and is refused.
                override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                    if (nextState) {
                        // Refuse a new selection once the limit is reached and tell the user why
                        if (selectionTracker.selection.size() >= maxCount) {
                            val builder = MaterialAlertDialogBuilder(
                                ContextThemeWrapper(requireActivity(), R.style.ContentManagementTheme_Dialog)
                            )
                            // A missing title or message becomes an empty string in the dialog.
                            builder.setTitle(arguments?.getString(KEY_TITLE_DLG_MAXCOUNT) ?: "")
                                .setMessage(arguments?.getString(KEY_MSG_DLG_MAXCOUNT) ?: "")
                                .setNegativeButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
                                .setCancelable(true).show()
                            return false
                        }
                    }
                    return true
                }

                override fun canSelectMultiple() = true
            }).build()
        // submit reads the tracker through the view model, so the view model must hold this same
        // instance.
        selectableVideoListViewModel.selectionTracker = selectionTracker
        adapter.selectionTracker = selectionTracker
        val selectedKeys: ArrayList<String>? = arguments?.getStringArrayList(KEY_SELECTED_KEYS)
        // Each preselected key becomes a video holding only its id. This lets the key provider
        // recognise the key before the page containing it has loaded.
        val selectedList = mutableListOf<VideoListResponse.Video>()
        selectedKeys?.let { list ->
            list.forEach {
                selectedList.add(VideoListResponse.Video(encodedId = it))
            }
        }
        adapter.originalSelection = selectedList
        // select goes through the limit predicate, so preselected keys beyond maxCount are refused
        // with the dialog. These selections happen before the observer below is attached. As a
        // result, they neither add duplicates to originalSelection nor update the action label.
        selectedKeys?.forEach {
            adapter.selectionTracker.select(it)
        }
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<String>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                onSelectionChange()
            }

            override fun onItemStateChanged(key: String, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                // The cast requires originalSelection to be a mutable list. On deselect, removeIf
                // drops every entry with the key, so repeated entries are cleared together.
                if (selected) {
                    (adapter.originalSelection as MutableList<VideoListResponse.Video>).add(
                        VideoListResponse.Video(encodedId = key)
                    )
                } else {
                    (adapter.originalSelection as MutableList<VideoListResponse.Video>).removeIf { it.encodedId == key }
                }
            }
        })
    }

    override fun generateAdapter(): VideoAdapter {
        return CheckableVideoAdapter(detailLauncher, liveStreamDetailLauncher)
    }

    /**
     * For example, two selected videos give the label "<next>(2)". The action is enabled even when
     * nothing is selected.
     */
    private fun onSelectionChange() {
        (requireActivity() as IActionCallback).setActionName("${getString(R.string.next)}(${selectionTracker.selection.size()})")
        (requireActivity() as IActionCallback).setActionEnabled(true)
    }

    override fun submit() {
        // The selection keeps its own iteration order, and the result list follows that order.
        val result = selectableVideoListViewModel.selectionTracker.selection.toArrayList()
        val items = adapter.snapshot().items
        val selectedVideos = ArrayList<VideoListResponse.Video>()
        result.forEach { key ->
            // Keys not among the loaded items are returned as videos holding only their id
            selectedVideos.add(items.find { it.encodedId == key } ?: VideoListResponse.Video(encodedId = key))
        }
        // The result extra shares its key with the argument of the same name. The argument holds
        // strings, while the result holds parcelable videos.
        requireActivity().setResult(
            Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(KEY_SELECTED_KEYS, selectedVideos)
        )
        requireActivity().finish()
    }

    override fun getEmptyLayout(): View {
        // A ViewStub has a parent only until it is inflated. The first call inflates the layout,
        // and later calls reuse the binding. The inflate listener runs during inflate(), so the
        // binding is set before it is returned.
        if (binding.emptyLayout.parent != null) {
            binding.emptyLayout.layoutResource = R.layout.cm_layout_empty_selection_list
            binding.emptyLayout.setOnInflateListener { _, inflated ->
                emptySelectionListBinding = CmLayoutEmptySelectionListBinding.bind(inflated)

            }
            binding.emptyLayout.inflate()
        }
        return emptySelectionListBinding.root
    }

    override fun showEmptyLayout(show: Boolean) {
        super.showEmptyLayout(show)
        (requireActivity() as? ISelectActivityCallback)?.emptyList(show)
    }

    companion object {
        const val KEY_MAX_COUNT = "max_count"
        const val KEY_MSG_DLG_MAXCOUNT = "maxcount_msg"
        const val KEY_SELECTED_KEYS = "selected_keys"
        const val KEY_TITLE_DLG_MAXCOUNT = "maxcount_title"

        fun newInstance(
            selectedList: ArrayList<String>?,
            maxCount: Int,
            maxCountHintTitle: String,
            maxCountHitMsg: String,
        ): SelectableVideoListFragment {
            val fragment = SelectableVideoListFragment()
            val arguments = Bundle()
            // A null list stores no key, so the tracker starts with nothing selected.
            if (selectedList != null) {
                arguments.putStringArrayList(KEY_SELECTED_KEYS, selectedList)
            }
            arguments.putInt(KEY_MAX_COUNT, maxCount)
            arguments.putString(KEY_TITLE_DLG_MAXCOUNT, maxCountHintTitle)
            arguments.putString(KEY_MSG_DLG_MAXCOUNT, maxCountHitMsg)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun initSearch() {
        initSearch(false)
    }
}

/**
 * Copies the keys into a new ArrayList in the selection's iteration order. An empty selection
 * gives an empty list.
 */
fun <T> Selection<T>.toArrayList(): ArrayList<T> {
    return arrayListOf<T>().apply { this@toArrayList.forEach { add(it) } }
}
