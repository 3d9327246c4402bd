package com.zendevia.oto.common.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * PagingScrollTrigger is responsible for handling scrolling events in a RecyclerView.
 * It triggers loading more items when the user scrolls past certain thresholds.
 *
 * @property loadPrev Callback for loading more items in the previous direction. Default is an empty lambda.
 * @property loadNext Callback for loading more items in the next direction. Default is an empty lambda.
 */
class PagingScrollTrigger(
    var loadPrev: () -> Unit = {},
    var loadNext: () -> Unit = {}
) : RecyclerView.OnScrollListener() {

    /**
     * The offset for loading the next items.
     * There is a range between 0 and [Int.MAX_VALUE]
     */
    var nextOffset: Int = 0
        set(value) {
            // Negative values clamp to 0, so setting -5 behaves like 0 and the trigger position is
            // the very first or last item.
            field = value.coerceAtLeast(0) // Ensure the offset is non-negative
        }

    /**
     * The offset for loading the previous items.
     * There is a range between 0 and [Int.MAX_VALUE]
     */
    var prevOffset: Int = 0
        set(value) {
            field = value.coerceAtLeast(0) // Ensure the offset is non-negative
        }

    // Starts with both directions enabled and neither dragging nor loading, so both callbacks can
    // fire without any setup.
    private val controller: TriggerStateController = TriggerStateController()

    /**
     * Whether it's enabled to load the previous items.
     */
    var isLoadPrevEnabled: Boolean
        get() = controller.isLoadPrevEnabled
        set(value) { controller.isLoadPrevEnabled = value }

    /**
     * Checks whether the previous items are loading.
     *
     * @return true if the previous items are loading, otherwise false.
     */
    val isLoadingPrev: Boolean get() = controller.isLoadingPrev

    /**
     * Whether it's enabled to load the next items.
     */
    var isLoadNextEnabled: Boolean
        get() = controller.isLoadNextEnabled
        set(value) { controller.isLoadNextEnabled = value }

    /**
     * Checks whether the next items are loading.
     *
     * @return true if the next items are loading, otherwise false.
     */
    val isLoadingNext: Boolean get() = controller.isLoadingNext

    /**
     * Called when the scroll state changes. If loading is allowed and conditions are met,
     * loads more items either before or after the current position.
     *
     * @param recyclerView The RecyclerView on which the event occurs.
     * @param newState The new scroll state of the RecyclerView.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Without a layout manager no views can be looked up, so nothing fires.
        val layoutManager = recyclerView.layoutManager ?: return
        val itemCount = layoutManager.itemCount
        // An empty list returns early, which keeps itemCount - 1 from going negative in the
        // position math below.
        if (itemCount <= 0) return

        // Both directions are checked on every scroll state change, previous first, so one
        // diagonal scroll can fire both callbacks.
        if (shouldLoadPrev(layoutManager, itemCount)) loadPrev()
        if (shouldLoadNext(layoutManager, itemCount)) loadNext()
    }

    /**
     * Determines if more items should be loaded in the previous direction based on the layout manager,
     * item count, and scroll position.
     *
     * @param manager The layout manager of the RecyclerView, used to find view positions.
     * @param itemCount The total number of items in the adapter.
     * @return True if the loadPrev callback should be triggered, false otherwise.
     */
    private fun shouldLoadPrev(manager: RecyclerView.LayoutManager, itemCount: Int): Boolean {
        // Fires only if enabled, the latest scroll moved toward the start, and no previous load is
        // still marked in progress.
        if (!isLoadPrevEnabled || !controller.isDraggingForPrev || isLoadingPrev) return false
        // Worked example: prevOffset 3 with 2 items checks position 1; prevOffset 0 checks the
        // first item.
        val positionToCheck = (0 + prevOffset)
            .coerceAtMost(itemCount - 1)
            .coerceAtLeast(0)
        // findViewByPosition returns null when that position is not currently laid out, so the
        // load fires only once the target row is on screen.
        val targetView = manager.findViewByPosition(positionToCheck)

        return (targetView != null).also {
            // A true result marks loading, which blocks further loadPrev calls until
            // completeLoadPrev clears it.
            controller.updatePrevLoading(it)
        }
    }

    /**
     * Determines if more items should be loaded in the next direction based on the layout manager,
     * item count, and scroll position.
     *
     * @param manager The layout manager of the RecyclerView, used to find view positions.
     * @param itemCount The total number of items in the adapter.
     * @return True if the loadNext callback should be triggered, false otherwise.
     */
    private fun shouldLoadNext(manager: RecyclerView.LayoutManager, itemCount: Int): Boolean {
        if (!isLoadNextEnabled || !controller.isDraggingForNext || isLoadingNext) return false
        // Worked example: 20 items with nextOffset 5 checks position 14; nextOffset 30 clamps to
        // position 0.
        val positionToCheck = (itemCount - 1 - nextOffset)
            .coerceAtLeast(0)
        val targetView = manager.findViewByPosition(positionToCheck)

        return (targetView != null).also {
            // Stays marked as loading until completeLoadNext is called, so a missed call stops all
            // later loadNext triggers.
            controller.updateNextLoading(it)
        }
    }

    /**
     * Called when the RecyclerView is scrolled. Updates the dragging state based on the direction
     * of scrolling.
     *
     * @param recyclerView The RecyclerView on which the event occurs.
     * @param dx The horizontal scroll amount.
     * @param dy The vertical scroll amount.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only the latest delta counts, so a zero scroll clears both dragging flags and a diagonal
        // scroll can set both.
        controller.updatePrevDragging(dy < 0 || dx < 0)
        controller.updateNextDragging(dy > 0 || dx > 0)
    }

    /**
     * Marks the completion of the process to load previous items.
     * Allows the scroll trigger to handle subsequent scroll events for loading more items.
     */
    fun completeLoadPrev() {
        // Only clears the flag; loadPrev fires again only on a later scroll state change.
        controller.updatePrevLoading(false)
    }

    /**
     * Marks the completion of the process to load next items.
     * Allows the scroll trigger to handle subsequent scroll events for loading more items.
     */
    fun completeLoadNext() {
        controller.updateNextLoading(false)
    }
}
