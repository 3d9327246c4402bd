/*
 * Defines the UI events and the immutable state for pinned products and interactions. The derived
 * properties let the UI decide which highlight to show.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.framework.livestream.Product

interface IPinnable {

    interface Event {
        data class ShowToast(val text: CharSequence) : Event
        data class ProductUpdated(val message: CharSequence) : Event
    }

    data class State(
        val liveStreamId: String? = null,
        val products: List<Product> = emptyList(),
        val interactions: List<Interaction> = emptyList(),
        val isRefreshing: Boolean = false,
        val multiHighlightEnabled: Boolean = false,
        val prioritizeProducts: Boolean? = null,
    ) {

        val showNoDataTip get() = products.isEmpty()

        val supportedInteractions get() = interactions.filter { it.isSupported() }

        val highlightedProducts get() = products.filter { it.isHighlight }

        val highlightedInteractions
            get() = interactions.filter { it.isHighlight && !it.ended && it.isSupported() }

        /**
         * When several interactions qualify, the last one in list order wins.
         */
        val highlightedInteraction get() = highlightedInteractions.lastOrNull()

        /**
         * A null prioritizeProducts lets both highlights show. True shows only the products and
         * false only the interaction, each still requiring something highlighted.
         */
        val showHighlightedProducts get() = prioritizeProducts != false && highlightedProducts.isNotEmpty()

        val showHighlightedInteraction get() = prioritizeProducts != true && highlightedInteraction != null

        fun findSupportedInteraction(interactionId: String?, interactionType: String) =
            supportedInteractions.find { it.id == interactionId && it.type == interactionType }
    }

}
