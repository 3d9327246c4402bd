/*
 * A bottom sheet pages search results of one SearchType from WebService. Each text change sets
 * query, and a coroutine tied to the view's lifecycle debounces it, builds a new Pager with a
 * fresh SearchPagingSource for that query, and submits the pages to a PagingDataAdapter. A row tap
 * calls the listener stored by setOnItemSelected and then dismisses the sheet.
 */
package com.velsalin.library.camera.activity.home.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.camera.livestream.api.WebService
import com.velsalin.library.camera.databinding.DialogFragmentSearchBinding
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The business or channel picker of the user sheet: the arguments' "searchType" says which list,
 * the field filters it by name, and a tapped row goes to the listener given by setOnItemSelected
 * before the sheet closes.
 */
class SearchBottomSheetFragment : BaseBottomSheetFragment<DialogFragmentSearchBinding>() {

    /**
     * This starts as a no-op, so a tap still closes the sheet when no listener was set. As a plain
     * field it is lost if the fragment is recreated.
     */
    private var onItemSelected: (SearchItem) -> Unit = {}
    /**
     * It starts empty, so the first search runs with an empty name filter 300 ms after collection
     * begins.
     */
    private val query = MutableStateFlow("")

    fun setOnItemSelected(listener: (SearchItem) -> Unit) {
        onItemSelected = listener
    }

    override fun initView() {
        // A missing argument, or one that is not a SearchType, falls back to BUSINESS.
        val searchType = arguments?.getSerializable("searchType") as? SearchType ?: SearchType.BUSINESS
        val webService = ServiceManager.getService(WebService::class.java)
        val adapter = SearchAdapter { item ->
            onItemSelected(item)
            dismiss()
        }
        binding.searchList.layoutManager = LinearLayoutManager(requireContext())
        binding.searchList.adapter = adapter
        binding.searchInput.doAfterTextChanged { query.value = it?.toString().orEmpty() }
        // Because it uses the view lifecycle scope, collection stops at onDestroyView and nothing
        // is submitted to the adapter of a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            // For example, typing "ab" quickly emits only "ab", 300 ms after the last key.
            // flatMapLatest then drops the pager of any earlier query, and collectLatest cancels a
            // submitData still running for it.
            query.debounce(300)
                .flatMapLatest { q ->
                    Pager(PagingConfig(pageSize = 20)) { SearchPagingSource(webService, searchType, q) }.flow
                }
                .collectLatest { adapter.submitData(it) }
        }
    }

    override fun initViewModel() {}

    private class SearchAdapter(private val onClick: (SearchItem) -> Unit) :
        PagingDataAdapter<SearchItem, SearchAdapter.Holder>(object : DiffUtil.ItemCallback<SearchItem>() {
            /**
             * Rows are matched by id, and contents are compared with equals, so a changed item
             * with the same id rebinds in place.
             */
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem
        }) {

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItem returns null for a placeholder that has not loaded yet, and such a row is
            // left unbound.
            val item = getItem(position) ?: return
            holder.text.text = item.name
            holder.text.setOnClickListener { onClick(item) }
        }
    }
}
