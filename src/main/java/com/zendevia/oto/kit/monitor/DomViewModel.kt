/*
 * Runs a product search screen that sits beside a video chat, turning screen intents into state
 * changes, product page loads and one-shot events. All screen state lives in one StateFlow,
 * written only through updateState. Three sources feed it: the paging loader's product list, the
 * video chat's streaming flag, and the intents handled in dispatch. Init builds the web page URL
 * from the auth token, the agent id and the chat channel, and sends it to the screen as LoadWeb.
 * Query edits and product picks reload the first page, and Navigate needs the visitorId that Init
 * stores.
 */
package com.zendevia.oto.kit.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.findConversationByVisitorId
import com.zendevia.oto.agent.navigate
import com.zendevia.oto.common.AuthProvider
import com.zendevia.oto.common.Authorization
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.common.di.lazyVisit
import com.zendevia.oto.common.paging.LoadType
import com.zendevia.oto.common.paging.PagingLoader
import com.zendevia.oto.common.paging.PagingMerger
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.common.util.buildUrl
import com.zendevia.oto.vc.internal.VideoChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.PagedProduct
import unnamed.Product

internal class DomViewModel(videoChatViewModel: VideoChatViewModel) : ViewModel() {

    private val agentServer: AgentServer by Humming.lazyVisit()
    private val service: ProductService by Humming.lazyVisit()
    /**
     * Refresh loads the first page for a ProductQuery, and later loads follow the previous page's
     * next cursor. hasMore allows a further load only for a Next load whose cursor is not blank,
     * and the merger adds each page's products to the running list.
     */
    private val productLoader = PagingLoader<ProductQuery, PagedProduct, Product>(
        refreshLoader = { query -> service.listProducts(query.businessId, query.storeId, query.query) },
        moreLoader = { _, pagingState -> service.listMoreProducts(pagingState.next?.paging?.next!!) },
        hasMore = { type, pagingState -> type is LoadType.Next && !pagingState.next?.paging?.next.isNullOrBlank() },
        merger = PagingMerger { page -> page.products },
    )

    /**
     * Navigate returns early while this is blank, so it does nothing until Init has run.
     */
    private var visitorId = ""

    private val _state = MutableStateFlow(IDom.State())
    val state: StateFlow<IDom.State> = _state.asStateFlow()
    private val _event = MutableSharedFlow<IDom.Event>()
    val event: SharedFlow<IDom.Event> = _event.asSharedFlow()

    init {
        // Each list the loader publishes replaces state.products, so refreshes and next-page loads
        // reach the screen only through this flow.
        productLoader.dataFlow.onEach { list ->
            updateState { it.copy(products = list) }
        }.launchIn(viewModelScope)
        // distinctUntilChanged writes state only when the streaming flag flips, not on every other
        // video chat state change.
        videoChatViewModel.state
            .map {
                it.clientState.isStreaming
            }
            .distinctUntilChanged()
            .onEach { isStreaming ->
                updateState { it.copy(isStreaming = isStreaming) }
            }
            .launchIn(viewModelScope)
    }

    fun dispatch(intent: IDom.Intent) {
        when (intent) {
            is IDom.Intent.Init -> handleInit(intent)
            is IDom.Intent.RefreshProducts -> handleRefreshProducts()
            is IDom.Intent.LoadNextPageProducts -> handleLoadNextProducts()
            is IDom.Intent.UpdateQuery -> handleUpdateQuery(intent)
            is IDom.Intent.ClearQuery -> handleClearQuery()
            is IDom.Intent.UpdateKeyboardVisible -> updateState { it.copy(isKeyboardVisible = intent.isVisible) }
            is IDom.Intent.SelectProduct -> handleSelectProduct(intent)
            is IDom.Intent.Navigate -> handleNavigate()
        }
    }

    private fun handleInit(intent: IDom.Intent.Init) {
        visitorId = intent.visitorId
        viewModelScope.launch {
            // The value is read once, so the URL carries whatever channel id is current when Init
            // runs.
            val chatChannelId = agentServer.currentChatChannelIdFlow.value
            val authProvider = Humming.visit<AuthProvider>()
            // The token is fetched on the IO dispatcher; any authorization that is not a Bearer
            // gives a null token.
            val token = withContext(Dispatchers.IO) {
                authProvider.provide().let { it as? Authorization.Bearer? }?.accessToken
            }
            val agentProvider = Humming.visit<AgentProvider>()
            val userId = agentProvider.provide().id
            val domUrl = Humming.visit<String>("dom_url")
            val url = buildUrl(domUrl) {
                query("token", token)
                query("chatChannelId", chatChannelId)
                query("visitorId", intent.visitorId)
                query("userId", userId)
            }
            dispatchEvent(IDom.Event.LoadWeb(url))
        }
    }

    private fun handleRefreshProducts() {
        performRefreshProducts()
    }

    private fun handleLoadNextProducts() {
        viewModelScope.launch {
            productLoader.loadNext()
        }
    }

    private fun performRefreshProducts() {
        viewModelScope.launch {
            val bizProvider = Humming.visit<BizProvider>()
            val businessId = bizProvider.provide().businessId
            val storeId = withContext(Dispatchers.IO) { Humming.visit<String>("store_id") }
            // Nothing is loaded when either id is blank, so the product list keeps its previous
            // contents.
            if (businessId.isNotBlank() && storeId.isNotBlank()) {
                // Blank text such as "" or "  " is passed to the loader as null rather than as
                // blank text.
                val query = state.value.query.ifBlank { null }
                productLoader.refresh(ProductQuery(businessId, storeId, query))
            }
        }
    }

    private fun handleUpdateQuery(intent: IDom.Intent.UpdateQuery) {
        // An unchanged query does nothing, so repeated text events for the same value do not
        // reload; a real change also clears the selected product.
        if (state.value.query != intent.query) {
            updateState { it.copy(query = intent.query, selectedProduct = null) }
            performRefreshProducts()
        }
    }

    private fun handleClearQuery() {
        // Unlike UpdateQuery, clearing always reloads, even when the query was already empty.
        updateState { it.copy(query = "", selectedProduct = null) }
        performRefreshProducts()
    }

    private fun handleSelectProduct(intent: IDom.Intent.SelectProduct) {
        // The old query is read before updateState, which applies its change later in a coroutine.
        val oldQuery = state.value.query
        // The picked product's name becomes the search text. The list reloads only when that name
        // differs, so with old query "lamp" and product "lamp" the current list stays.
        updateState { it.copy(query = intent.product.productName, selectedProduct = intent.product) }
        if (oldQuery != intent.product.productName) {
            performRefreshProducts()
        }
    }

    private fun handleNavigate() {
        viewModelScope.launch {
            try {
                // Every early return still passes through finally, so the keyboard is hidden
                // whether or not navigation happens.
                val url = state.value.navigateUrl ?: return@launch
                val visitorId = visitorId.ifBlank { return@launch }
                val conversationId =
                    agentServer.findConversationByVisitorId(visitorId)?.id.orEmpty()
                        .ifBlank { return@launch }
                val result = agentServer.navigate(visitorId, conversationId, url)
                Logger.getLogger("DomPreview").d { "navigate result: $result" }
            } finally {
                dispatchEvent(IDom.Event.HideKeyboard)
            }
        }
    }

    private fun dispatchEvent(event: IDom.Event) {
        // emit is launched so callers do not suspend. It waits for the screen's collector, so an
        // event sent before the view collects (LoadWeb, once Init has its token) is not dropped.
        viewModelScope.launch {
            _event.subscriptionCount.first { it > 0 }
            _event.emit(event)
        }
    }

    /**
     * The update runs in a launched coroutine, so the new state shows up after this call returns,
     * not at once.
     */
    private fun updateState(update: (IDom.State) -> IDom.State) {
        viewModelScope.launch {
            _state.value = update(state.value)
        }
    }
}
