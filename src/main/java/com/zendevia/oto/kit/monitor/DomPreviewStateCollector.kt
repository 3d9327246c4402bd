/*
 * Binds parts of IDom.State to DomPreviewFragment's views: each collectPartial pairs a selector on
 * the state with a collector that applies the selected value. Product list and cleanQuery
 * visibility are written through bound isVisible properties, the search container receives a
 * background resource, and query text and search visibility are handed to SearchQueryUpdater and
 * SearchContainerVisibilityUpdater. Each setter helper is suspend to match the collector shape,
 * yet none of them suspends.
 */
package com.zendevia.oto.kit.monitor

import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.zendevia.oto.vc.internal.util.StateCollector
import kotlin.reflect.KMutableProperty0

internal class DomPreviewStateCollector(
    private val fragment: DomPreviewFragment,
) : (StateCollector<IDom.State>) -> Unit {

    override fun invoke(states: StateCollector<IDom.State>) {
        // Views are taken from the binding once, when collection is set up.
        val productRecyclerView = fragment.binding.productRecyclerView
        // The collector closes over productRecyclerView::isVisible, a property bound to this view
        // instance, so every update writes to that same view.
        states.collectPartial(
            selector = IDom.State::isProductListVisible,
            collector = { invokeSet(productRecyclerView::isVisible, it) }
        )
        val cleanQuery = fragment.binding.cleanQuery
        states.collectPartial(
            selector = IDom.State::isClearQueryVisible,
            collector = { invokeSetDirect(cleanQuery::isVisible, it) }
        )
        val searchContainer = fragment.binding.searchContainer
        // The selected Int is passed as a resource id to setBackgroundResource.
        states.collectPartial(
            selector = IDom.State::searchContainerBackground,
            collector = { invokeSetBackgroundResource(searchContainer, it) }
        )
        // Query updates use a separate updater object that receives the fragment itself, not a
        // single view.
        states.collectPartial(selector = IDom.State::query, collector = SearchQueryUpdater(fragment))
        states.collectPartial(selector = IDom.State::isSearchVisible, collector = SearchContainerVisibilityUpdater(fragment))
    }

    /**
     * Writes the new Boolean to the bound property without suspending.
     */
    private suspend fun invokeSet(property: KMutableProperty0<Boolean>, value: Boolean) {
        property.set(value)
    }

    /**
     * Same body as invokeSet; it serves the cleanQuery visibility collector.
     */
    private suspend fun invokeSetDirect(property: KMutableProperty0<Boolean>, value: Boolean) {
        property.set(value)
    }

    /**
     * Replaces the view's background with the resource resid.
     */
    private suspend fun invokeSetBackgroundResource(view: LinearLayout, resid: Int) {
        view.setBackgroundResource(resid)
    }
}
