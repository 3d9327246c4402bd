package com.zendevia.oto.common.adapter

/**
 * Bind-trigger implementation for prev/next page loading.
 *
 * Triggers [loadPrev] or [loadNext] by checking the current binding position against configured offsets.
 */
class PagingBindTrigger(
    var loadPrev: () -> Unit = {},
    var loadNext: () -> Unit = {}
) : OnItemBindListener {

    /** Preload offset from the end, in items. */
    var nextOffset: Int = 0
        // Negative values are coerced to 0
        set(value) {
            field = value.coerceAtLeast(0)
        }

    /** Preload offset from the start, in items. */
    var prevOffset: Int = 0
        // Negative values are coerced to 0
        set(value) {
            field = value.coerceAtLeast(0)
        }

    private val controller = TriggerStateController()

    /**
     * Switch to enable or disable the [loadPrev] callback.
     */
    var isLoadPrevEnabled: Boolean
        get() = controller.isLoadPrevEnabled
        set(value) {
            controller.isLoadPrevEnabled = value
        }

    /**
     * Check if the [loadPrev] callback is in progress.
     *
     * @return `true` if prev loading active.
     */
    val isLoadingPrev: Boolean
        get() = controller.isLoadingPrev

    /**
     * Switch to enable or disable [loadNext] callback.
     */
    var isLoadNextEnabled: Boolean
        get() = controller.isLoadNextEnabled
        set(value) {
            controller.isLoadNextEnabled = value
        }

    /**
     * Check if the [loadNext] callback is in progress.
     *
     * @return `true` if next loading is active.
     */
    val isLoadingNext: Boolean
        get() = controller.isLoadingNext

    // Both callbacks can fire on one bind. With itemCount 1, both target positions are 0.
    override fun onItemBind(adapter: KAdapter, position: Int) {
        if (shouldLoadPrev(adapter, position)) {
            loadPrev()
        }
        if (shouldLoadNext(adapter, position)) {
            loadNext()
        }
    }

    private fun shouldLoadPrev(adapter: KAdapter, position: Int): Boolean {
        // Only an exact match triggers, so a position skipped during binding does not start a
        // load. The loading flag stays set until completeLoadPrev is called.
        val shouldLoad = isLoadPrevEnabled && !isLoadingPrev && position == calcPrevLoadPosition(adapter)
        // Mark as loading to prevent further callbacks
        if (shouldLoad) {
            // The flag is set before loadPrev runs, so a bind during the callback cannot trigger
            // it again.
            controller.updatePrevLoading(true)
        }
        return shouldLoad
    }

    private fun calcPrevLoadPosition(adapter: KAdapter): Int {
        // prevOffset 3 with itemCount 2 gives min(3, 1) = 1. With itemCount 0, min(3, -1) = -1 is
        // raised to 0.
        return 0.plus(prevOffset).coerceAtMost(adapter.itemCount - 1).coerceAtLeast(0)
    }

    private fun shouldLoadNext(adapter: KAdapter, position: Int): Boolean {
        val shouldLoad = isLoadNextEnabled && !isLoadingNext && position == calcNextLoadPosition(adapter)
        // Mark as loading to prevent further callbacks
        if (shouldLoad) {
            controller.updateNextLoading(true)
        }
        return shouldLoad
    }

    private fun calcNextLoadPosition(adapter: KAdapter): Int {
        // itemCount 50 with nextOffset 5 gives 44. itemCount 3 with nextOffset 5 gives -3, raised
        // to 0.
        return (adapter.itemCount - 1 - nextOffset).coerceAtLeast(0)
    }

    /** Marks prev loading as completed. */
    fun completeLoadPrev() {
        // Must be called after every load started by loadPrev; otherwise loadPrev never fires
        // again.
        controller.updatePrevLoading(false)
    }

    /** Marks next loading as completed. */
    fun completeLoadNext() {
        // Must be called after every load started by loadNext; otherwise loadNext never fires
        // again.
        controller.updateNextLoading(false)
    }
}
