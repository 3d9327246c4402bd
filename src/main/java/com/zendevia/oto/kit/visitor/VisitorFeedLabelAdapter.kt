/*
 * Shows visitor feed names as labels in a RecyclerView, keeping only as many feeds as roughly fit
 * in the available width. submitItems runs the input through extractFeeds, which estimates each
 * label's width from a Paint and dimension resources. It then diffs the result against the current
 * list, which is shared with KAdapter, and dispatches the changes. The available width comes from
 * the attached RecyclerView once that view reports a positive width, and is then cached. Until
 * then a screen-width estimate is used.
 */
package com.zendevia.oto.kit.visitor

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.BinderWrapper
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.adapter.inflate
import com.zendevia.oto.common.util.screenWidth
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.databinding.OtoItemVisitorLabelBinding

internal class VisitorFeedLabelAdapter(
    private val context: Context,
    private val feeds: MutableList<VisitorFeed> = mutableListOf()
) : KAdapter(feeds) {

    private val paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply { textSize = context.resources.getDimension(R.dimen.oto_text_visitor_label) }
    }

    /**
     * Fallback width: the screen width minus the item padding and home margin on both sides.
     */
    private val maxAvailableWidth by lazy(LazyThreadSafetyMode.NONE) {
        val resources = context.resources
        val totalHorizontalMargin = (resources.getDimension(R.dimen.oto_ph_visitor_item) +
                resources.getDimension(R.dimen.oto_mh_real_home)) * 2
        context.screenWidth - totalHorizontalMargin.toInt()
    }

    /**
     * Overhead added to every label's text width: horizontal padding on both sides plus one label
     * margin.
     */
    private val extraWidth by lazy(LazyThreadSafetyMode.NONE) {
        val resources = context.resources
        val labelPaddingWidth = resources.getDimension(R.dimen.oto_ph_visitor_label) * 2
        val labelMarginWidth = resources.getDimension(R.dimen.oto_margin_visitor_label)
        (labelPaddingWidth + labelMarginWidth).toInt()
    }

    /**
     * Starting value of every width sum in extractFeeds: label padding plus two text-size units,
     * held back before any feed is counted.
     */
    private val remainCountWidth by lazy(LazyThreadSafetyMode.NONE) {
        val resources = context.resources
        val labelPaddingWidth = resources.getDimension(R.dimen.oto_ph_visitor_label) * 2
        val textSizeWidth = resources.getDimension(R.dimen.oto_text_visitor_label) * 2
        (labelPaddingWidth + textSizeWidth).toInt()
    }

    private var recyclerView: RecyclerView? = null
    /**
     * -1 means not known yet. It is set once to a positive RecyclerView width and is not reset on
     * detach.
     */
    private var labelAvailableWidth: Int = -1

    init {
        val itemView = { binding: ViewBinding -> binding.root }
        val binder = BinderWrapper(itemView) { binding: OtoItemVisitorLabelBinding, item: VisitorFeed ->
            binding.feedName.text = item.name
        }
        // The matcher accepts every item, so all items use this label holder.
        register(TypeMatcher(VisitorFeed::class.java) { _: Any, _: Int -> true }) { parent: ViewGroup ->
            BinderHolder(inflate(OtoItemVisitorLabelBinding::class.java, parent), itemView, binder)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The RecyclerView may not be measured yet at attach time, in which case the width is not
        // cached and the fallback is used.
        evalLabelAvailableWidth()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    fun submitItems(feeds: Collection<VisitorFeed>) {
        val newFeeds = extractFeeds(feeds)
        // The callback reads this.feeds directly, so the diff must be computed before the list is
        // cleared and refilled.
        val diff = DiffUtil.calculateDiff(DiffCallback(this.feeds, newFeeds))
        this.feeds.clear()
        this.feeds.addAll(newFeeds)
        diff.dispatchUpdatesTo(this)
    }

    private fun extractFeeds(feeds: Collection<VisitorFeed>): List<VisitorFeed> {
        // Zero or one feed is returned without measuring, so a single feed is always shown.
        if (feeds.size <= 1) {
            return feeds.toList()
        }
        // Roughly calculate length of visitor-label with contents
        val result = mutableListOf<VisitorFeed>()
        val availableWidth = evalLabelAvailableWidth()
        var width = remainCountWidth
        for (feed in feeds) {
            // At most the first 18 characters are measured, matching the longest length bucket in
            // evalAtLeastRatio.
            val textWidth = paint.measureText(feed.name, 0, feed.name.length.coerceAtMost(18))
                .toInt()
            val extWidth = textWidth + extraWidth
            width += extWidth
            val ratio = evalAtLeastRatio(feed.name)
            // The running total includes the current label, minus a fraction of it set by the name
            // length. Example: total 250, available 300, 10-char label costing 100: width 350,
            // ratio 0.9, finalWidth 350 - 90 = 260 < 300, so it is kept. Names of 6 characters or
            // fewer are kept whenever the previous total fits.
            val finalWidth = width - (extWidth * ratio).toInt()
            if (finalWidth < availableWidth) {
                result.add(feed)
            } else {
                // If even the first feed fails, it is kept anyway, so non-empty input never yields
                // an empty list.
                if (result.isEmpty()) result.add(feed)
                break
            }
        }
        return result
    }

    private fun evalAtLeastRatio(text: String): Float {
        val length = text.length
        return when {
            length <= 6 -> 1.0f
            length <= 18 -> 0.9f
            else -> 0.8f
        }
    }

    /**
     * Returns the cached RecyclerView width, tries to read it if it is not cached, and otherwise
     * falls back to the screen estimate.
     */
    private fun evalLabelAvailableWidth(): Int {
        if (labelAvailableWidth <= 0) {
            val width = recyclerView?.maxAvailableWidth ?: 0
            if (width > 0) labelAvailableWidth = width
        }
        return if (labelAvailableWidth > 0) labelAvailableWidth else maxAvailableWidth
    }

    /**
     * Takes the larger of the measured and laid-out widths, since either can still be 0 before
     * layout.
     */
    private val RecyclerView.maxAvailableWidth: Int get() = measuredWidth.coerceAtLeast(width)

    private class DiffCallback(
        private val oldItems: List<VisitorFeed>,
        private val newItems: List<VisitorFeed>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].id == newItems[newItemPosition].id

        // Only the name is bound to the view, so it is the only field compared for content
        // changes.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].name == newItems[newItemPosition].name
    }
}
