/*
 * Specialises Binder for ViewBinding sources, marking the binding's root view selected whenever
 * selection state changes.
 */
package com.zendevia.oto.common.adapter

import androidx.viewbinding.ViewBinding

interface BindingBinder<VB : ViewBinding, T> : Binder<VB, T> {
    override fun updateSelectionState(viewSource: VB, item: T, position: Int, isSelected: Boolean) {
        viewSource.root.isSelected = isSelected
    }
}
