package com.zendevia.oto.common.adapter

/**
 * Enum representing the selection modes available for an adapter.
 * It defines whether an adapter allows selections and how many items can be selected.
 */
enum class SelectionMode {

    /**
     * Indicates that selection is not allowed.
     */
    NONE,

    /**
     * Indicates that only a single item can be selected at a time.
     */
    SINGLE,

    /**
     * Indicates that multiple items can be selected.
     */
    MULTIPLE;

    /**
     * Returns `true` if the selection mode allows selection (i.e., not NONE), `false` otherwise.
     */
    val isSelectable: Boolean
        get() = this != NONE
}
