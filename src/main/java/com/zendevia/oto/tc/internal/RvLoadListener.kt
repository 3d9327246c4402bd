/*
 * Drives paging for a RecyclerView. onScrolled records the latest scroll direction. When the
 * scroll state changes, the listener checks whether the item at the set offset from the bottom or
 * top is laid out. If it is, the listener calls onLoadNext or onLoadPrev. A loading flag blocks
 * repeat calls until completeLoadNext or completeLoadPrev clears it.
 */
package com.zendevia.oto.tc.internal

import androidx.recyclerview.widget.RecyclerView

internal class RvLoadListener : RecyclerView.OnScrollListener() {
    private var isLoadingNext = false
    private var isLoadingPrev = false
    private var dragToLoadNext = false
    private var dragToLoadPrev = false

    /**
     * Negative values are stored as 0; an offset of 2 fires once the third-from-last item has a
     * view.
     */
    var loadNextOffset = 0
        set(value) {
            field = if (value < 0) 0 else value
        }
    var loadPrevOffset = 0
        set(value) {
            field = if (value < 0) 0 else value
        }
    var loadNextEnabled: Boolean = true
    var onLoadNext: () -> Unit = {}
    var loadPrevEnabled: Boolean = true
    var onLoadPrev: () -> Unit = {}

    fun completeLoadNext() {
        isLoadingNext = false
    }

    fun completeLoadPrev() {
        isLoadingPrev = false
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager ?: return
        val count = layoutManager.itemCount
        if (count <= 0) return

        // Check whether the bottom is reached
        if (loadNextEnabled && dragToLoadNext && !isLoadingNext) {
            val bottomPosition = count - 1 - loadNextOffset
            // Clamped to 0 so an offset larger than the list still checks the first item.
            val bottomChild = layoutManager.findViewByPosition(bottomPosition.coerceAtLeast(0))
            if (bottomChild != null) {
                isLoadingNext = true
                onLoadNext()
            }
        }
        // Check whether the top is reached
        if (loadPrevEnabled && dragToLoadPrev && !isLoadingPrev) {
            val topPosition = 0 + loadPrevOffset
            // Clamped to the last position so a large offset still checks a real item.
            val topChild = layoutManager.findViewByPosition(topPosition.coerceAtMost(count - 1))
            if (topChild != null) {
                isLoadingPrev = true
                onLoadPrev()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only the latest delta counts, so reversing direction switches which end may load; dx
        // covers horizontal lists.
        dragToLoadNext = dy > 0 || dx > 0
        dragToLoadPrev = dy < 0 || dx < 0
    }
}
