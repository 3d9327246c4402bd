/*
 * Holds the pinnable panel state for one livestream (products, interactions, highlight and
 * sold-out flags, multi-highlight mode) and keeps it in line with the server. State changes arrive
 * three ways: a full detail fetch folded through the processors list, chat socket events applied
 * as local diffs, and user toggles. User toggles change local state first and then post an action
 * in a separate coroutine. All state sits in one MutableStateFlow exposed read-only, while toasts
 * and product-update notices go out once through a shared flow. Refreshes and uploads do nothing
 * useful until updateLiveStreamId has stored an id, because both bail out on a null id.
 */
package com.velsalin.camera.pinnable

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velsalin.camera.baseui.emitIn
import com.velsalin.camera.baseui.getText
import com.velsalin.camera.baseui.update
import com.velsalin.camera.beans.EntityEvent
import com.velsalin.camera.livestream.R
import com.velsalin.camera.pinnable.IPinnable.Event
import com.velsalin.camera.pinnable.IPinnable.State
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.chat.convertPayload
import com.velsalin.library.chat.FireworkSerializer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Combined shared viewModel of pinnable
class PinnableViewModel(context: Application) : AndroidViewModel(context) {

    private companion object {
        // Limit the maximum number of products that can be highlighted at once.
        // 1 - Highlight action replaces the current highlighted product
        // 3 - Highlight action adds to the current highlighted products
        @Deprecated("")
        const val MULTI_HIGHLIGHT_LIMIT = 3
        @Deprecated("")
        const val SINGLE_HIGHLIGHT_LIMIT = 1

        /**
         * Keeps only highlighted products and collects their non-null ids into a new mutable set,
         * so callers can add one more id and duplicates collapse.
         */
        fun Collection<Product>.extractHighlightedProductIds(): MutableSet<String> {
            return filter { it.isHighlight }.mapNotNullTo(mutableSetOf()) { it.id }
        }
    }

    // region -- aware to livestreamId
    private val processors = listOf(
        PinnableStateProcessor { fwStream, curState ->
            val highlightedCount = fwStream.products.count { it.isHighlight }
            if (highlightedCount > 1)
                curState.copy(
                    products = fwStream.products,
                )
            else
                curState.copy(
                    products = fwStream.products
                )
        }, //  triggered when show response
        PinnableStateProcessor { fwStream, curState ->
            val filterInteractions: List<Interaction> =
                fwStream.interactions?.filter { it.isSupported() } ?: emptyList()
            // A null interactions list becomes empty, and unsupported interaction types are
            // dropped before reaching state.
            curState.copy(
                interactions = filterInteractions
            )
        },  // triggered when show response or process chat_message response
        PinnableStateProcessor { fwStream, curState ->
            val highlightedEntity =
                fwStream.highlightedEntities.lastOrNull { it.isSupported }
            // Only the last supported highlighted entity decides the flag: a product gives true,
            // any other type gives false, and no such entity gives null.
            curState.copy(
                prioritizeProducts = highlightedEntity?.let { it.entityType == "product" }
            )
        }  // triggered when show response
    )
    //endregion

    //region -- aware to livestreamId
    private val service: PinnableService by lazy {
        PinnableServiceProvider()
    }
    private val chatServer: ChatServer by lazy { ChatServerProvider() }
    //endregion

    // guards against concurrent detail fetches
    private val isRefreshingDetail = AtomicBoolean(false)

    private val _stateFlow: MutableStateFlow<State> = MutableStateFlow(State()) // inner mutable state flow
    val stateFlow: StateFlow<State> = _stateFlow.asStateFlow() // public the immutable part for outer observing

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped rather
     * than kept for a later subscriber.
     */
    private val _eventFlow = MutableSharedFlow<Event>() // BroadCast event for one-time action
    val eventFlow: Flow<Event> = _eventFlow.asSharedFlow()

    /**
     * Each chat event type gets its own collector in viewModelScope, so all of them stop when the
     * ViewModel is cleared; flowOn moves payload conversion and handling off the collecting
     * dispatcher.
     */
    init {

        // bind firework socket chat event to state machine
        chatServer.messageFlow
            .convertPayload<EntityEvent>("highlight_entity")
            .onEach {
                // One highlight event is passed to both appliers; each one returns early when the
                // payload does not concern it.
                applyProductHighlightChanges(it, true)
                applyInteractionHighlightChange(it, true)
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        chatServer.messageFlow
            .convertPayload<EntityEvent>("unhighlight_entity")
            .onEach {
                applyProductHighlightChanges(it, false)
                applyInteractionHighlightChange(it, false)
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        chatServer.messageFlow
            .convertPayload<EntityEvent>("disable_entity")
            .onEach {
                // disable_entity marks the product sold out and enable_entity clears it; the
                // payload goes through the same applier with the flag flipped.
                applySoldOutChanges(it, true)
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        chatServer.messageFlow
            .convertPayload<EntityEvent>("enable_entity")
            .onEach {
                applySoldOutChanges(it, false)
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        // Every chat message counts here while multi-highlight is off, and the 800 ms debounce
        // waits for a burst to go quiet before trimming. The mode is checked again inside because
        // it may be switched on during the wait.
        chatServer.messageFlow  // collapse extra highlights while multi-highlight is off
            .filter { !isMultiHighlightEnabled }
            .debounce(800)
            .onEach {
                if (!isMultiHighlightEnabled && stateFlow.value.highlightedProducts.size > 1) {
                    _stateFlow.update { clearExcessHighlights() }
                }
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        // Product updates are handled on IO because the handler triggers a detail refresh.
        chatServer.messageFlow
            .convertPayload<UpdateProductEvent>("update_product")
            .onEach(::handleUpdateProductEvent)
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)

        // Bursts of these three events are coalesced by the 500 ms debounce into one silent
        // refresh with no spinner.
        val pinnableEvents = setOf("interaction_result_batch", "create_interaction", "update_live_stream")
        chatServer.messageFlow.filter { it.event in pinnableEvents }
            .debounce(500)
            .onEach { refreshPinnableContent(false) }
            .launchIn(viewModelScope)
    }

    internal val isMultiHighlightEnabled: Boolean
        get() = stateFlow.value.multiHighlightEnabled
    /**
     * Number of existing highlights that may stay before a new one is added: 2 in multi mode and 0
     * in single mode. For example, in single mode one pinned product is unpinned before another is
     * pinned.
     */
    private val maxHighlightsBeforeNewHighlight: Int
        get() = if (isMultiHighlightEnabled) MULTI_HIGHLIGHT_LIMIT - 1 else SINGLE_HIGHLIGHT_LIMIT - 1

    // update product's highlight flag
    private fun applyProductHighlightChanges(event: EntityEvent, setHighlighted: Boolean) {
        // An event with no product ids changes nothing. Otherwise only products whose flag
        // actually differs are copied, and foundDiff records whether any was.
        val idMap = event.payload.productIds.takeIf(Set<String>::isNotEmpty) ?: return
        val curState = stateFlow.value
        var foundDiff = false
        val updatedProducts = curState.products.map {
            if (it.id in idMap && it.isHighlight != setHighlighted) {
                foundDiff = true
                it.copy(highLight = setHighlighted)
            } else {
                it
            }
        }
        // Highlighting always prioritizes products. Unhighlighting keeps priority only if it was
        // already true and some product is still highlighted. Example: two pinned with priority
        // true, unpin one, priority stays true; unpin the last, priority becomes false.
        val prioritized = if (!setHighlighted) {
           curState.prioritizeProducts == true && updatedProducts.any { it.isHighlight } // only product is highlighted, allow to prioritize
        } else {
            true // always prioritize product in this case
        }
        // State is written only when a flag or the priority changed, so repeated socket events
        // cause no extra emissions.
        if (foundDiff || curState.prioritizeProducts != prioritized) {
            _stateFlow.update { setProductsPrioritized(updatedProducts, prioritized) }
        }
    }

    // update product soldOut flag
    private fun applySoldOutChanges(event: EntityEvent, setSoldOut: Boolean) {
        // Only product entities are handled, and a single entityId is matched rather than a set of
        // ids.
        if (event.payload.entityType != "product") return
        var foundDiff = false
        val updatedProducts = stateFlow.value.products.map {
            if (it.id == event.payload.entityId && it.isSoldOut != setSoldOut) {
                foundDiff = true
                it.copy(disabled = setSoldOut)
            } else {
                it
            }
        }
        if (foundDiff) {
            _stateFlow.update { setProductsSoldOut(updatedProducts) }
        }
    }

    internal fun handleUpdateProductEvent(event: UpdateProductEvent) {
        // The list is copied before the refresh is launched, so the comparison below uses the
        // products held before this update.
        val biProducts = stateFlow.value.products.toList()
        val nProducts = event.products

        refreshPinnableContent(false)
        val biVendorId = biProducts.firstOrNull()?.vendorId
        val nVendorId = nProducts.firstOrNull()?.vendorId
        val countDiff = nProducts.size - biProducts.size
        // Example: 4 old products, 5 new, and the same vendor on the first product of each list
        // gives "1 " plus the one-product text. A drop in count, a change of vendor or an equal
        // count falls back to the generic text.
        val message: CharSequence = if (countDiff > 0 && biVendorId == nVendorId) {
            val res = if (countDiff == 1) R.string.one_product_added else R.string.multi_product_added
            "$countDiff " + getText(res)
        } else {
            getText(R.string.products_updated)
        }
        _eventFlow.emitIn(Event.ProductUpdated(message), viewModelScope)
    }

    // update interaction's highlight flags: react to firework socket chat highlight actions
    private fun applyInteractionHighlightChange(event: EntityEvent, setHighlighted: Boolean) {
        // entityType must be a supported interaction type; it is then matched against each
        // interaction's type along with the id.
        val targetInteraction = event.payload.entityType.takeIf(Interaction.Companion::isSupported) ?: return
        val curState = stateFlow.value
        var foundDiff = false
        val updatedInteractions =
            curState.interactions.map {
                if (it.type == targetInteraction && it.id == event.payload.entityId && it.isHighlight != setHighlighted) {
                    foundDiff = true
                    it.copy(isHighlight = setHighlighted)
                } else {
                    it
                }
            }
        // Besides a changed flag, state is also pushed when prioritizeProducts is not already the
        // opposite of setHighlighted, even if no interaction changed.
        if (foundDiff || curState.prioritizeProducts != !setHighlighted) {
            _stateFlow.update { setInteractionsHighlighted(updatedInteractions, setHighlighted) }
        }
    }

    // switch livestreamId and reload pinnable content
    fun updateLiveStreamId(id: String): Boolean {
        // Returns false and reloads nothing for the current id. Otherwise the id is stored before
        // the fetch so later reads target it, and the loading flag is cleared after the fetch
        // whether or not it succeeded.
        if (stateFlow.value.liveStreamId == id) return false

        viewModelScope.launch {
            _stateFlow.update { setLiveStreamId(id) }
            fetchLiveStreamDetail(id)
            _stateFlow.update { clearLiveStreamLoading }
        }
        return true
    }

    // refresh pinnable content with refresh spinner
    fun refreshPinnableContent(showRefreshing: Boolean = true) {
        viewModelScope.launch {
            val liveStreamId = stateFlow.value.liveStreamId
            // With no livestream yet, the no-livestream state is set and nothing is fetched.
            if (liveStreamId == null) {
                _stateFlow.update { clearNoLiveStream }
            } else {
                _stateFlow.update { markRefreshing(showRefreshing) }
                fetchLiveStreamDetail(liveStreamId)
                _stateFlow.update { clearRefreshing }
            }
        }
    }

    fun addProductWithHighlight(productId: String, markHighlight: Boolean) {
        viewModelScope.launch {
            val curState = stateFlow.value
            val liveStreamId = curState.liveStreamId
            // Blank or missing ids end with a failure toast before the loading flag is set, so
            // there is nothing to clear.
            if (productId.isBlank() || liveStreamId == null || liveStreamId.isBlank()) {
                emitToastEvent(R.string.operation_failed)
                return@launch
            }

            _stateFlow.update { markProductLoading }
            try {
                val products = stateFlow.value.products.toList()
                // The id set comes from current products, so adding an id that is already present
                // leaves the request unchanged.
                val productIds = products.map(Product::id).toMutableSet()
                val existItem = products.find { it.id == productId }
                // For a new product, the full id list (existing ids plus the new one) is sent.
                // After that, the highlight set is the highlighted ids left after the limit step
                // plus the new id.
                if (null == existItem) {
                    // A new product is registered by sending the full id list. After that, if it
                    // should be highlighted, excess highlights are unpinned first so the list read
                    // below no longer contains them.
                    productIds.add(productId)
                    service.updateLiveProducts(liveStreamId, UpdateProductsRequest(productIds.toList()))
                    if (markHighlight) {
                        enforceProductHighlightLimit()
                        val highlightedProductIds = stateFlow.value.products.extractHighlightedProductIds()
                        highlightedProductIds.add(productId)
                        uploadProductHighlightState(true, highlightedProductIds)
                    }
                } else if (markHighlight && !existItem.isHighlight) {
                    enforceProductHighlightLimit()
                    markHighlightState(existItem, true)
                }
            } catch (e: Exception) {
                emitToastEvent(R.string.operation_failed)
                Logger.getLogger("EntityPinFragment").e(e) { "add product failed: $productId" }
            } finally {
                // Runs on every path after the loading flag was set, including failures.
                _stateFlow.update { clearProductLoading }
            }
        }
    }

    // interact with firework api
    private suspend fun fetchLiveStreamDetail(livestreamId: String) {
        withContext(Dispatchers.IO) {
            // Only one fetch runs at a time. A call that finds one in flight returns at once
            // without fetching, and callers still clear their loading flags after it.
            if (!isRefreshingDetail.compareAndSet(false, true)) return@withContext

            try {
                val json: String = service.getLiveStreamDetailJson(livestreamId)
                val fwStream = FireworkSerializer.fromJson<LiveStreamDetail>(json)
                // Processors run in list order, and each receives the state returned by the
                // previous one. Products, interactions and priority are all replaced in a single
                // assignment.
                _stateFlow.value = processors.fold(_stateFlow.value) { curState, processor ->
                    processor.process(fwStream, curState)
                }
            } catch (e: Exception) {
                // A failed fetch or parse is logged and leaves state as it was.
                Logger.getLogger(this@PinnableViewModel).e(e) { "fetch detail error, livestreamId: $livestreamId" }
            } finally {
                // Released in finally so an exception cannot block later fetches.
                isRefreshingDetail.set(false)
            }
        }
    }

    // region multi-highlight related
    // update state: multi-highlight true or false
    internal fun setMultiHighlightMode(enableMultiHighlight: Boolean) {
        if (stateFlow.value.multiHighlightEnabled != enableMultiHighlight) {
            _stateFlow.update { setMultiHighlight(enableMultiHighlight) }
            // The full limit is used here, not the minus-one value, because no new highlight is
            // being added. Example: switching to single mode with 3 pinned gives an excess of 2,
            // so the first two are unpinned.
            enforceProductHighlightLimit(if (enableMultiHighlight) MULTI_HIGHLIGHT_LIMIT else SINGLE_HIGHLIGHT_LIMIT)
        }
    }
    //endregion

    // region interaction highlight related
    internal fun toggleHighlightState(interaction: Interaction) {
        markHighlightState(interaction, !interaction.isHighlight)
    }

    // update local state first, then upload to server
    private fun markHighlightState(interaction: Interaction, highlighted: Boolean) {
        // No change, no upload.
        if (interaction.isHighlight == highlighted) return

        // Pinning an interaction while highlighted products are shown unpins every product (limit
        // 0), drops product priority and explains this with a toast.
        if (highlighted && stateFlow.value.showHighlightedProducts) { // highlighting an interaction unpins all highlighted products
            enforceProductHighlightLimit(0)
            _stateFlow.update { unprioritizeForInteraction }
            emitToastEvent(R.string.unpin_the_interaction_to_access_product)
        }

        // The upload is launched only from onUpdated, which runs only when the interaction was
        // found in state.
        updateInteractionState(interaction, { it.copy(isHighlight = highlighted) }) {
            viewModelScope.launch { uploadInteractionHighlightState(highlighted, interaction) }
        }
    }

    // unpin every highlighted interaction
    private fun unhighlightAllInteraction() {
        // Iterates over the list read once at the start; each call replaces state with a new copy.
        for (hInteraction in stateFlow.value.highlightedInteractions) {
            markHighlightState(hInteraction, false)
        }
    }

    internal fun updateInteractionState(target: Interaction, transform: (Interaction)->Interaction, onUpdated: (Int) -> Unit = {}) {
        // copy one
        val interactions = stateFlow.value.interactions.toMutableList()
        // Matched by id only. transform is applied to the passed target rather than the stored
        // element, so the replacement is built from the caller's copy.
        val idx = interactions.indexOfFirst { target.id == it.id }
        if (idx != -1) {
            // update interaction
            interactions[idx] = transform(target)

            // update interactions state
            _stateFlow.update { replaceInteractions(interactions) }

            // interaction on updated
            onUpdated(idx)
        }
    }
    //endregion

    //region productItem
    // soldOut button
    internal fun toggleSoldOutState(product: Product) {
        markSoldOutState(product, !product.isSoldOut)
    }

    // update local state first, then upload to server
    private fun markSoldOutState(product: Product, soldOut: Boolean) {
        // No change, no upload; otherwise local state is flipped before the server call.
        if (product.isSoldOut == soldOut) return

        updateProductState(product, { it.copy(disabled = soldOut) }) {
            viewModelScope.launch { uploadProductSoldOutState(soldOut, product) }
        }
    }

    // highlight button
    internal fun toggleHighlightState(product: Product) {
        markHighlightState(product, !product.isHighlight)
    }

    // update local state first, then upload to server
    private fun markHighlightState(product: Product, highlighted: Boolean) {
        if (product.isHighlight == highlighted) return

        if (highlighted) {
            // Only multi mode can refuse, at 3 pinned. Because of that refusal, the trim below
            // only unpins anything in single mode, where the limit is 0 and the current pin is
            // removed.
            if (isMaxHighlightLimitReached()) {
                emitToastEvent(R.string.maximum_of_3_products_pinned)
                return
            }
            enforceProductHighlightLimit()
            // Pinning a product unpins all interactions and gives products priority before the
            // product's own flag is set.
            unhighlightAllInteraction()
            _stateFlow.update { prioritizeProductsState }
        }

        updateProductState(product, { it.copy(highLight = highlighted) }) {
            viewModelScope.launch { uploadProductHighlightState(highlighted, product) }
        }
    }

    // unpin the first highlighted products beyond the limit
    private fun enforceProductHighlightLimit(limit: Int = maxHighlightsBeforeNewHighlight) {
        // Highlights are taken in state order, so the earliest ones are unpinned. Unpinning does
        // not call back into this method, so there is no recursion.
        val hls = stateFlow.value.highlightedProducts
        val excessHlsCount = hls.size - limit
        if (excessHlsCount > 0) {
            val excessItems = hls.take(excessHlsCount)
            for (hl in excessItems) {
                markHighlightState(hl, false)
            }
        }
    }

    // replace the target product in state, then notify onUpdated
    internal fun updateProductState(target: Product, transform: (Product)->Product, onUpdated: (Int) -> Unit = {}) {
        // copy one
        val products = stateFlow.value.products.toMutableList()
        val idx = products.indexOfFirst { target.id == it.id }
        if (idx != -1) {
            // update product
            products[idx] = transform(target)

            // update products state
            _stateFlow.update { replaceProducts(products) }

            // notify onUpdated
            onUpdated(idx)
        }
    }

    // update server data
    internal suspend fun uploadProductSoldOutState(soldOut: Boolean, product: Product): Boolean =
        sendPinnableAction(PinnableAction.productSoldOutAction(soldOut, product))

    // update server data
    internal suspend fun uploadProductHighlightState(highlight: Boolean, product: Product): Boolean {
        // This runs after local state already marks the product highlighted, so the set normally
        // contains its id already and add only guarantees it. Unhighlighting sends just this one
        // id.
        val targetIds = if (highlight) {
            stateFlow.value.highlightedProducts.extractHighlightedProductIds().apply {
                add(product.id)
            }
        } else mutableSetOf(product.id)
        return sendPinnableAction(PinnableAction.productHighlightAction(highlight, targetIds))
    }

    // update server data
    internal suspend fun uploadProductHighlightState(highlight: Boolean, productIds: MutableSet<String>): Boolean =
        sendPinnableAction(PinnableAction.productHighlightAction(highlight, productIds))
    //endregion

    // update server data
    internal suspend fun uploadInteractionHighlightState(highlighted: Boolean, interaction: Interaction): Boolean =
        sendPinnableAction(PinnableAction.interactionHighlightAction(highlighted, interaction))

    private suspend fun uploadInteractionHighlightedState(highlighted: Boolean, entityType: String, idSet: Set<String>): Boolean =
        sendPinnableAction(PinnableAction.interactionHighlightAction(highlighted, entityType, idSet))

    // send action to firework server
    private suspend fun sendPinnableAction(action: PinnableAction): Boolean {
        // Without a livestream id no request is made and false is returned. Exceptions are logged
        // and also yield false, and success otherwise follows the response's isSuccessful.
        return try {
            val livestreamId = stateFlow.value.liveStreamId ?: return false
            service.postPinnableAction(livestreamId, action).isSuccessful
        } catch (e: Exception) {
            Logger.getLogger(this@PinnableViewModel).e(e) { "send pinnable action failed: $action" }
            false
        }
    }

    internal fun emitToastEvent(resId: Int) {
        _eventFlow.emitIn(Event.ShowToast(getText(resId)), viewModelScope)
    }

    private fun isMaxHighlightLimitReached(): Boolean {
        val curState = stateFlow.value
        // Single mode never reports the limit as reached, because a new pin there replaces the
        // existing one instead of being refused.
        return curState.multiHighlightEnabled && curState.highlightedProducts.count() >= MULTI_HIGHLIGHT_LIMIT
    }
}
