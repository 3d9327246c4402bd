package com.zendevia.oto.common.adapter

/**
 * TriggerStateController manages the state for triggering item loading
 * in adapters. It keeps track of whether dragging, loading, and loading are enabled
 * for both the previous and next directions.
 */
class TriggerStateController {

    /**
     * The current state of the controller, represented as a bitfield.
     * Flags for various states such as enabled, dragging and loading are stored in this field.
     */
    private var state: Int = INIT_STATE

    /**
     * Checks if loading items from the previous direction is enabled.
     *
     * @return true if loading is allowed for previous direction, otherwise false.
     */
    var isLoadPrevEnabled: Boolean
        get() = state.isPositive(PREV_ENABLED)
        set(value) {
            // Disabling a direction leaves its loading and dragging bits unchanged, so an
            // in-flight load stays marked until it is completed.
            updateState(value, PREV_ENABLED)
        }

    /**
     * Checks if the system is currently loading items from the previous direction.
     *
     * @return true if loading items in the previous direction, otherwise false.
     */
    val isLoadingPrev: Boolean
        get() = state.isPositive(PREV_LOADING)

    /**
     * Checks if the user is dragging for the previous direction.
     *
     * @return true if dragging in the direction is happening, otherwise false.
     */
    val isDraggingForPrev: Boolean
        get() = state.isPositive(PREV_DRAGGING)


    /**
     * Checks if loading items from the next direction is enabled.
     *
     * @return true if loading is allowed for next direction, otherwise false.
     */
    var isLoadNextEnabled: Boolean
        get() = state.isPositive(NEXT_ENABLED)
        set(value) {
            // Like the previous direction, this toggles only the enabled bit and leaves the
            // loading and dragging bits as they are.
            updateState(value, NEXT_ENABLED)
        }

    /**
     * Checks if the system is currently loading items from the next direction.
     *
     * @return true if loading items in the next direction, otherwise false.
     */
    val isLoadingNext: Boolean
        get() = state.isPositive(NEXT_LOADING)

    /**
     * Checks if the user is dragging for the next direction.
     *
     * @return true if dragging in the direction is happening, otherwise false.
     */
    val isDraggingForNext: Boolean
        get() = state.isPositive(NEXT_DRAGGING)

    /**
     * Updates the loading state for the previous page.
     *
     * @param isPositive A boolean indicating whether the loading state should be set to true.
     */
    fun updatePrevLoading(isPositive: Boolean) = updateState(isPositive, PREV_LOADING)

    /**
     * Updates the dragging state for the previous page.
     *
     * @param isPositive A boolean indicating whether the dragging state should be set to true.
     */
    fun updatePrevDragging(isPositive: Boolean) = updateState(isPositive, PREV_DRAGGING)

    /**
     * Updates the loading state for the next page.
     *
     * @param isPositive A boolean indicating whether the loading state should be set to true.
     */
    fun updateNextLoading(isPositive: Boolean) = updateState(isPositive, NEXT_LOADING)

    /**
     * Updates the dragging state for the next page.
     *
     * @param isPositive A boolean indicating whether the dragging state should be set to true.
     */
    fun updateNextDragging(isPositive: Boolean) = updateState(isPositive, NEXT_DRAGGING)

    /**
     * Updates the state with a factor based on the positive condition.
     * If the condition is true, the factor is added to the state; otherwise, it's removed.
     *
     * @param isPositive A boolean indicating whether the factor should be added or removed.
     * @param factor The factor to be updated in the state.
     */
    private fun updateState(isPositive: Boolean, factor: Int) {
        // Sets or clears only the bits of factor and keeps every other flag. Worked example:
        // INIT_STATE 9 with NEXT_ENABLED cleared gives 9 and 1.inv() = 8, leaving only
        // PREV_ENABLED.
        state = if (isPositive) state or factor else state and factor.inv()
    }

    /**
     * Checks if a specific state is active by performing a bitwise AND operation
     * and comparing it with the given flag.
     *
     * @param flag The state flag to check against.
     * @return true if the flag is active, otherwise false.
     */
    private fun Int.isPositive(flag: Int) = and(flag) == flag

    /**
     * Bits 0 to 2 hold the next-direction flags and bits 3 to 5 the previous-direction flags. Each
     * flag is a single distinct bit, so updates in one direction never touch the other. INIT_STATE
     * is 8 or 1 = 9.
     */
    private companion object {
        /**
         * Flag representing the enabled state for loading items from next direction.
         */
        const val NEXT_ENABLED = 1 shl 0

        /**
         * Flag representing the state of loading items from next direction.
         */
        const val NEXT_LOADING = 1 shl 1

        /**
         * Flag representing the state of dragging while loading from next direction.
         */
        const val NEXT_DRAGGING = 1 shl 2

        /**
         * Flag representing the enabled state for loading items from the previous direction.
         */
        const val PREV_ENABLED = 1 shl 3

        /**
         * Flag representing the active loading state for items from the previous direction.
         */
        const val PREV_LOADING = 1 shl 4

        /**
         * Flag representing the state where dragging is active to trigger loading items
         * in the previous direction.
         */
        const val PREV_DRAGGING = 1 shl 5

        /**
         * Initial state flags for previous and next direction.
         */
        const val INIT_STATE = PREV_ENABLED or NEXT_ENABLED
    }
}
