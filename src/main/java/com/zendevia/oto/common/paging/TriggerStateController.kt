/*
 * Packs the enabled, loading and dragging flags for both paging directions into one Int, each flag
 * a single bit. Getters test a bit and setters set or clear it in place; the initial value enables
 * both directions with nothing loading or dragging.
 */
package com.zendevia.oto.common.paging

internal class TriggerStateController {
    private var state = INIT_STATE

    var isLoadPrevEnabled: Boolean
        get() = state.isPositive(PREV_ENABLED)
        set(value) {
            state.updateState(value, PREV_ENABLED)
        }

    val isLoadingPrev: Boolean
        get() = state.isPositive(PREV_LOADING)

    val isDraggingForPrev: Boolean
        get() = state.isPositive(PREV_DRAGGING)

    var isLoadNextEnabled: Boolean
        get() = state.isPositive(NEXT_ENABLED)
        set(value) {
            state.updateState(value, NEXT_ENABLED)
        }

    val isLoadingNext: Boolean
        get() = state.isPositive(NEXT_LOADING)

    val isDraggingForNext: Boolean
        get() = state.isPositive(NEXT_DRAGGING)

    fun updatePrevLoading(isPositive: Boolean) {
        state.updateState(isPositive, PREV_LOADING)
    }

    fun updatePrevDragging(isPositive: Boolean) {
        state.updateState(isPositive, PREV_DRAGGING)
    }

    fun updateNextLoading(isPositive: Boolean) {
        state.updateState(isPositive, NEXT_LOADING)
    }

    fun updateNextDragging(isPositive: Boolean) {
        state.updateState(isPositive, NEXT_DRAGGING)
    }

    private fun Int.updateState(isPositive: Boolean, factor: Int) {
        // The result is always written to state, so this is only called on state itself; with
        // state 9, setting NEXT_LOADING (2) gives 11 and clearing it returns 9.
        state = if (isPositive) this or factor else this and factor.inv()
    }

    private fun Int.isPositive(factor: Int): Boolean {
        // True only when every bit of factor is set.
        return (this and factor) == factor
    }

    private companion object {
        private const val NEXT_ENABLED = 1 shl 0
        private const val NEXT_LOADING = 1 shl 1
        private const val NEXT_DRAGGING = 1 shl 2
        private const val PREV_ENABLED = 1 shl 3
        private const val PREV_LOADING = 1 shl 4
        private const val PREV_DRAGGING = 1 shl 5

        private const val INIT_STATE = NEXT_ENABLED or PREV_ENABLED
    }
}
