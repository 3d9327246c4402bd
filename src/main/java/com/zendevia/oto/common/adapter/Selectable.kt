package com.zendevia.oto.common.adapter

/**
 * Defines an interface for items that can be selected within an adapter.
 * Implementations of this interface can maintain their own selection state.
 */
interface Selectable {
    /**
     * Indicates whether the item is currently selected or not.
     * Implement this property in your class to keep track of the item's selection state.
     */
    var isSelected: Boolean
}
