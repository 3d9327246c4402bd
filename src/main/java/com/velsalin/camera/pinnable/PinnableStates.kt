package com.velsalin.camera.pinnable

import com.velsalin.camera.pinnable.IPinnable.State
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.framework.livestream.Product

/*
 * The pinnable state's transitions, as PinnableViewModel applies them with _stateFlow.update { … }.
 */

/** Products (with their highlight flags) and whether the products' highlight is the one shown. */
internal fun State.setProductsPrioritized(products: List<Product>, prioritized: Boolean) =
    copy(products = products, prioritizeProducts = prioritized)

internal fun State.setProductsSoldOut(products: List<Product>) = copy(products = products)

/** Highlighting an interaction puts the interaction before the products; unhighlighting it, after. */
internal fun State.setInteractionsHighlighted(interactions: List<Interaction>, setHighlighted: Boolean) =
    copy(interactions = interactions, prioritizeProducts = !setHighlighted)

/** A new live stream: its content is loading. */
internal fun State.setLiveStreamId(id: String) = copy(liveStreamId = id, isRefreshing = true)

internal val State.clearLiveStreamLoading get() = copy(isRefreshing = false)

internal val State.clearNoLiveStream get() = copy(isRefreshing = false)

internal fun State.markRefreshing(showRefreshing: Boolean) = copy(isRefreshing = showRefreshing)

internal val State.clearRefreshing get() = copy(isRefreshing = false)

internal val State.markProductLoading get() = copy(isRefreshing = true)

internal val State.clearProductLoading get() = copy(isRefreshing = false)

internal fun State.setMultiHighlight(enabled: Boolean) = copy(multiHighlightEnabled = enabled)

internal val State.unprioritizeForInteraction get() = copy(prioritizeProducts = false)

internal val State.prioritizeProductsState get() = copy(prioritizeProducts = true)

internal fun State.replaceInteractions(interactions: List<Interaction>) = copy(interactions = interactions)

internal fun State.replaceProducts(products: List<Product>) = copy(products = products)

/** Single-highlight mode: only the last highlighted product stays highlighted. */
internal fun State.clearExcessHighlights(): State {
    val keep = highlightedProducts.lastOrNull()
    return copy(products = products.map { if (it.isHighlight && it !== keep) it.copy(highLight = false) else it })
}
