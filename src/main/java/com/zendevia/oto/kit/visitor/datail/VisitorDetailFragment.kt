/*
 * Shows one visitor's details and browsing history in a bottom sheet. The visitor passed in the
 * arguments is bound first, then re-bound whenever the activity-scoped view model emits a visitor
 * list containing the same id. History lives in a LimitedContainer of String date headers and
 * PageView rows, whose add and remove callbacks forward exact ranges to the KAdapter.
 * onViewCreated must set visitorId before setupBrowsingHistory joins the profile channel, and
 * onDestroyView leaves that channel again.
 */
package com.zendevia.oto.kit.visitor.datail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zendevia.oto.agent.internal.entity.PageView
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.BinderWrapper
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.adapter.inflate
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.kit.databinding.OtoFragmentVisitorDetailBinding
import com.zendevia.oto.kit.databinding.OtoItemBrowsingDateBinding
import com.zendevia.oto.kit.databinding.OtoItemPageViewBinding
import com.zendevia.oto.kit.visitor.VisitorViewHolder
import com.zendevia.oto.tc.internal.LimitedContainer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class VisitorDetailFragment : BottomSheetDialogFragment() {

    private var _binding: OtoFragmentVisitorDetailBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: VisitorDetailViewModel by activityViewModels()

    /**
     * Built with capacity 50 and holds mixed entries: a String is a date header and a PageView is
     * a row. onRemoved and onAdded receive an index and count, so the adapter learns exactly which
     * range changed.
     */
    internal val items = LimitedContainer<Any>(50, ::onRemoved, ::onAdded)

    private lateinit var visitorId: String

    /**
     * Lazy, so it is first built in setupBrowsingHistory after the view exists; count and items
     * are read live from the container at bind time.
     */
    private val adapter: KAdapter by lazy {
        KAdapter(countItems = { items.size }, itemAt = { items[it] }).also {
            setupAdapter(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OtoFragmentVisitorDetailBinding
            .inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the arguments lack the visitor, as happens if the fragment is created
        // without newInstance.
        val model: Visitor = arguments?.getParcelable(VISITOR_MODEL)
            ?: throw IllegalArgumentException("visitor model is null")
        VisitorViewHolder.bindDataToDetail(model, binding.detailLayout)
        visitorId = model.visitorId
        binding.btClose.setOnClickListener { dismiss() }
        // Only a list entry whose visitorId matches re-binds the header; lists without it leave
        // the current binding untouched.
        viewModel.visitorList.launchCollect(viewLifecycleOwner) { visitorList ->
            visitorList.firstOrNull {
                it.visitorId == visitorId
            }?.let {
                VisitorViewHolder.bindDataToDetail(it, binding.detailLayout)
            }
        }
        setupBrowsingHistory()
    }

    private fun setupBrowsingHistory() {
        binding.history.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@VisitorDetailFragment.adapter
        }
        // Replaces the whole history: clear and addAllLast fire range callbacks, then
        // notifyDataSetChanged resyncs every row.
        viewModel.items.launchCollect(viewLifecycleOwner) {
            items.clear()
            items.addAllLast(it)
            adapter.notifyDataSetChanged()
        }
        // Insert the page view under its date header, creating the header on top if missing
        viewModel.singlePageView.launchCollect(viewLifecycleOwner) {
            val monthAndDay: String = it.monthAndDay
            // Only a String can equal monthAndDay, so rows never match. Example: with items [d1,
            // pv1], a new page view for d1 finds index 0 and goes to index 1, above pv1. For an
            // unseen date, the row is pushed first and the header second, giving [header, row,
            // ...].
            val index: Int = items.indexOfFirst { it == monthAndDay }
            if (index == -1) {
                items.addFirst(it)
                items.addFirst(monthAndDay)
            } else {
                items.add(index + 1, it)
            }
        }
        // Joined after both collectors are registered, using the visitorId set in onViewCreated.
        viewModel.joinVisitorProfileChannel(visitorId)
    }

    private fun onRemoved(index: Int, count: Int) {
        adapter.notifyItemRangeRemoved(index, count)
    }

    private fun onAdded(index: Int, size: Int) {
        adapter.notifyItemRangeInserted(index, size)
    }

    /**
     * Both matchers accept every instance of their class, so the item's type alone picks the
     * binder.
     */
    private fun setupAdapter(adapter: KAdapter) {
        val pageViewItemView: (ViewBinding) -> View = { it.root }
        val pageViewBinder = BinderWrapper(pageViewItemView) { binding: OtoItemPageViewBinding, item: PageView ->
            binding.time.text = item.time
            binding.pageTitle.text = underLine(item.pageTitle)
            binding.pageTitle.setOnClickListener {
                launchWeb(item.pageUrl)
            }
        }
        adapter.register(TypeMatcher(PageView::class.java) { _, _ -> true }) {
            BinderHolder(inflate(OtoItemPageViewBinding::class.java, it), pageViewItemView, pageViewBinder)
        }

        val dateItemView: (ViewBinding) -> View = { it.root }
        val dateBinder = BinderWrapper(dateItemView) { binding: OtoItemBrowsingDateBinding, item: String ->
            binding.groupTitle.text = item
        }
        adapter.register(TypeMatcher(String::class.java) { _, _ -> true }) {
            BinderHolder(inflate(OtoItemBrowsingDateBinding::class.java, it), dateItemView, dateBinder)
        }
    }

    /**
     * Any exception from building or starting the intent is discarded, so a link no app can open
     * is silently ignored.
     */
    private fun launchWeb(link: String) {
        runCatching {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).also {
                activity?.startActivity(it)
            }
        }
    }

    override fun onDestroyView() {
        // The channel is left before view teardown, and binding is cleared last so no view
        // reference outlives the view.
        viewModel.leaveVisitorProfileChannel()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val VISITOR_MODEL = "VISITOR_MODEL"

        private fun underLine(value: String): CharSequence {
            // Renders the text underlined so the title reads as a link.
            return Html.fromHtml("<u>$value</u>", Html.FROM_HTML_MODE_LEGACY)
        }

        fun newInstance(visitor: Visitor): VisitorDetailFragment {
            return VisitorDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(VISITOR_MODEL, visitor)
                }
            }
        }

        fun show(visitor: Visitor, manager: FragmentManager) {
            // The tag identifies this dialog within the given FragmentManager.
            newInstance(visitor).show(manager, "visitor_detail")
        }
    }
}
