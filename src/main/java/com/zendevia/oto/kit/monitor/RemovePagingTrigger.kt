/*
 * Holds a fragment and a paging bind trigger, and unregisters that trigger from the fragment's
 * products adapter when invoked.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.adapter.PagingBindTrigger
import com.zendevia.oto.common.adapter.removePagingBindTrigger

private class RemovePagingTrigger(
    private val fragment: DomPreviewFragment,
    private val trigger: PagingBindTrigger,
) : () -> Unit {

    override fun invoke() {
        // productsAdapter is read at call time, not at construction, so the removal applies to
        // whichever adapter the fragment holds at that moment.
        fragment.productsAdapter.removePagingBindTrigger(trigger)
    }
}
