/*
 * Watches RecyclerView scrolling and calls loadPrev or loadNext when the user moves toward an edge
 * and the item near that edge is laid out. onScrolled records the direction, onScrollStateChanged
 * checks the edges, and each load stays marked in progress until the caller reports it done with
 * completeLoadPrev or completeLoadNext, which blocks repeat calls in between.
 */
package com.zendevia.oto.common.paging

import androidx.recyclerview.widget.RecyclerView

public class PagingScrollTrigger(
        public var loadPrev: () -> Unit = {},
        public var loadNext: () -> Unit = {},
) : RecyclerView.OnScrollListener() {

    private val controller = TriggerStateController()

    public var isLoadPrevEnabled: Boolean by controller::isLoadPrevEnabled

    public val isLoadingPrev: Boolean by controller::isLoadingPrev

    public var isLoadNextEnabled: Boolean by controller::isLoadNextEnabled

    public val isLoadingNext: Boolean by controller::isLoadingNext

    // How many items past the first position the prev check looks; negative values are stored as
    // 0.
    public var prevOffset: Int = 0
        set(value) {
            field = value.coerceAtLeast(0)
        }

    public var nextOffset: Int = 0
        set(value) {
            field = value.coerceAtLeast(0)
        }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val manager = recyclerView.layoutManager ?: return
        val itemCount = manager.itemCount
        if (itemCount <= 0) return
        if (shouldLoadPrev(manager, itemCount)) loadPrev()
        if (shouldLoadNext(manager, itemCount)) loadNext()
    }

    private fun shouldLoadPrev(manager: RecyclerView.LayoutManager, itemCount: Int): Boolean {
        if (!isLoadPrevEnabled || !controller.isDraggingForPrev || isLoadingPrev) return false
        val index = (0 + prevOffset).coerceAtMost(itemCount - 1).coerceAtLeast(0)
        manager.findViewByPosition(index) ?: return false
        // The flag is set before loadPrev runs, so a later scroll-state change cannot fire it
        // again until completeLoadPrev clears it.
        controller.updatePrevLoading(isPositive = true)
        return true
    }

    private fun shouldLoadNext(manager: RecyclerView.LayoutManager, itemCount: Int): Boolean {
        if (!isLoadNextEnabled || !controller.isDraggingForNext || isLoadingNext) return false
        // With 10 items and nextOffset 2 the checked index is 7, and the load fires only while
        // that view is attached.
        val index = (itemCount - 1 - nextOffset).coerceAtLeast(0)
        manager.findViewByPosition(index) ?: return false
        controller.updateNextLoading(isPositive = true)
        return true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A scroll callback with no movement clears both direction flags.
        controller.updatePrevDragging(isPositive = dy < 0 || dx < 0)
        controller.updateNextDragging(isPositive = dy > 0 || dx > 0)
    }

    public fun completeLoadPrev() {
        controller.updatePrevLoading(isPositive = false)
    }

    public fun completeLoadNext() {
        controller.updateNextLoading(isPositive = false)
    }
}
