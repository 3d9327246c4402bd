package com.zendevia.oto.common.paging

import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.OnItemBindListener
import kotlin.math.max
import kotlin.math.min

/**
 * Paging bind trigger is simple [KAdapter] [OnItemBindListener]. Each item bind in the adapter
 * comes with its position, from which it calculates the load prev and next position.
 * It is registered on a [KAdapter] and when it triggers to load then its load results are informed by [completeLoadPrev] and [completeLoadNext] functions.
 */
class PagingBindTrigger(
    /**
     * Load previous logic will be put here.
     */
    var loadPrev: () -> Unit = {},
    /**
     * Load next logic will be put here.
     */
    var loadNext: () -> Unit = {}
) : OnItemBindListener {

    /**
     * Distance of the load-next position from the last item. Never negative.
     */
    var nextOffset = 0
        set(value) {
            field = max(value, 0)
        }

    /**
     * Distance of the load-previous position from the first item. Never negative.
     */
    var prevOffset = 0
        set(value) {
            field = max(value, 0)
        }

    private val controller = TriggerStateController()

    /**
     * Decide if it is enabled to load previous items.
     */
    var isLoadPrevEnabled by controller::isLoadPrevEnabled

    /**
     * Decide if it is loading previous items.
     */
    val isLoadingPrev by controller::isLoadingPrev

    /**
     * Decide if it is enabled to load next items.
     */
    var isLoadNextEnabled by controller::isLoadNextEnabled

    /**
     * Decide if it is loading next items.
     */
    val isLoadingNext by controller::isLoadingNext

    /**
     * An item is bound here then this gives you the a [KAdapter] and the bind position.
     * If it should load previous items or next items, then it calls them.
     */
    override fun onItemBind(adapter: KAdapter, position: Int) {

        // Both checks can pass on one bind, as with a single item where both positions are 0;
        // previous is then loaded first.
        if (shouldLoadPrev(adapter, position)) {
            loadPrev()
        }

        if (shouldLoadNext(adapter, position)) {
            loadNext()
        }
    }

    /**
     * To decide it should load the previous.
     */
    private fun shouldLoadPrev(adapter: KAdapter, position: Int): Boolean {
        val shouldLoad = isLoadPrevEnabled
                && !isLoadingPrev
                && position == calcPrevLoadPosition(adapter)

        if (shouldLoad) {
            // Marked as loading before returning, so later binds at the same position don't call
            // loadPrev again until completeLoadPrev.
            controller.updatePrevLoading(true)
        }

        return shouldLoad
    }

    /**
     * To decide the position to load the previous.
     */
    private fun calcPrevLoadPosition(adapter: KAdapter): Int {
        // Clamped to the last index and then to 0: prevOffset 3 gives 3 with ten items, 1 with two
        // items, and 0 with an empty adapter.
        return min(0 + prevOffset, adapter.itemCount - 1).coerceAtLeast(0)
    }

    /**
     * To decide it should load the next.
     */
    private fun shouldLoadNext(adapter: KAdapter, position: Int): Boolean {
        val shouldLoad = isLoadNextEnabled
                && !isLoadingNext
                && position == calcNextLoadPosition(adapter)

        if (shouldLoad) {
            controller.updateNextLoading(true)
        }

        return shouldLoad
    }

    /**
     * To decide the position to load the next.
     */
    private fun calcNextLoadPosition(adapter: KAdapter): Int {
        // Counted back from the last index and clamped to 0: ten items with nextOffset 2 give 7,
        // and nextOffset 20 gives 0.
        return (adapter.itemCount - 1 - nextOffset).coerceAtLeast(0)
    }

    /**
     * Inform that the load previous is completed.
     */
    fun completeLoadPrev() {
        // The loading flag set when loadPrev fires is cleared only here.
        controller.updatePrevLoading(false)
    }

    /**
     * Inform that the load next is completed.
     */
    fun completeLoadNext() {
        controller.updateNextLoading(false)
    }
}
