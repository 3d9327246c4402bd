/*
 * Defines the contract for a product search screen: intents flow in, one-off events flow out, and
 * an immutable state whose derived properties drive the view.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.util.isHttpUrl
import com.zendevia.oto.commonui.R

import unnamed.Product

interface IDom {

    sealed interface Intent {
        data class Init(val visitorId: String) : Intent
        object RefreshProducts : Intent
        object LoadNextPageProducts : Intent
        data class UpdateQuery(val query: String) : Intent
        object ClearQuery : Intent
        data class UpdateKeyboardVisible(val isVisible: Boolean) : Intent
        data class SelectProduct(val product: Product) : Intent
        object Navigate : Intent
    }

    sealed interface Event {
        data class LoadWeb(val url: String) : Event
        object HideKeyboard : Event
    }

    /**
     * The defaults describe an idle screen, with an empty query, no streaming, no products, the
     * keyboard hidden and nothing selected.
     */
    data class State(
        val query: String = "",
        val isStreaming: Boolean = false,
        val products: List<Product> = emptyList(),
        val isKeyboardVisible: Boolean = false,
        val selectedProduct: Product? = null,
    ) {
        /**
         * The list shows only while the keyboard is up, so hiding the keyboard also hides the
         * list.
         */
        val isProductListVisible: Boolean
            get() = isKeyboardVisible

        val isClearQueryVisible: Boolean
            get() = query.isNotEmpty()

        /**
         * Search is offered only during streaming.
         */
        val isSearchVisible: Boolean
            get() = isStreaming

        /**
         * Returns a drawable resource id: the expanded background while typing, the collapsed one
         * otherwise.
         */
        val searchContainerBackground: Int
            get() = if (isKeyboardVisible) R.drawable.bg_search_product_expanded
            else R.drawable.bg_search_product_collapsed

        // Prefers the selected product's URL, falling back to the query when it is itself an HTTP URL.
        val navigateUrl: String?
            get() = selectedProduct?.productUrl?.takeIf(String::isHttpUrl)
                ?: query.takeIf(String::isHttpUrl)
    }
}
