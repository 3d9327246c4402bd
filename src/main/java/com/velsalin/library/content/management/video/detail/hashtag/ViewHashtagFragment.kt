/*
 * Lists the video's hashtags as wrapping rows inside ViewHashtagActivity. It reads the ViewModel
 * shared with that activity, gives it to a ViewHashtagAdapter, and lays the items out with a
 * flexbox manager that does not scroll. Whether the list or the empty-state text shows is decided
 * once, when the view is created.
 */
package com.velsalin.library.content.management.video.detail.hashtag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.velsalin.library.content.management.databinding.CmFragmentViewHashtagBinding
import com.velsalin.library.content.management.video.detail.hashtag.adapter.ViewHashtagAdapter
import com.velsalin.library.content.management.video.detail.hashtag.vm.ViewHashtagViewModel

class ViewHashtagFragment : Fragment() {

    companion object {
        fun newInstance(): ViewHashtagFragment {
            return ViewHashtagFragment()
        }
    }

    lateinit var binding: CmFragmentViewHashtagBinding
        private set
    /**
     * Resolves to the instance that ViewHashtagActivity created with ViewModelProvider(this), so
     * both see the video set in setData.
     */
    private val viewModel by activityViewModels<ViewHashtagViewModel>()
    lateinit var adapter: ViewHashtagAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CmFragmentViewHashtagBinding.inflate(LayoutInflater.from(inflater.context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLayoutManager()
        initAdapter()
        // The list is shown only for a non-null, non-empty hashtag list; null and empty both show
        // tvNoTag instead. Later state changes do not update this.
        binding.list.isVisible = viewModel.stateFlow.value.hashtags?.isNotEmpty() == true
        binding.tvNoTag.isVisible = !binding.list.isVisible
    }

    private fun initAdapter() {
        adapter = ViewHashtagAdapter()
        binding.list.adapter = adapter
        adapter.viewModel = viewModel
    }


    private fun setLayoutManager() {
        // Vertical scrolling is turned off, so the list does not scroll by itself.
        val layoutManager = object : FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        // Tags in each row are centred vertically and packed from the start edge.
        layoutManager.alignItems = AlignItems.CENTER
        layoutManager.justifyContent = JustifyContent.FLEX_START
        binding.list.layoutManager = layoutManager
    }
}
