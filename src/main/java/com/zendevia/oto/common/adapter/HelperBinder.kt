package com.zendevia.oto.common.adapter

/**
 * Binder for Helper which includes accessing with Helper.
 */
interface HelperBinder<T> : Binder<Helper, T> {
    /**
     * By default, selection is shown only through the root view's selected state.
     */
    override fun updateSelectionState(viewSource: Helper, item: T, position: Int, isSelected: Boolean) {
        viewSource.root.isSelected = isSelected
    }
}
