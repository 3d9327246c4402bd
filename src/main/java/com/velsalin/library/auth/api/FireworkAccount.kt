/*
 * Holds the user's selected business and channel, loading both lists page by page from
 * OrgInfoService through PagingLoader and keeping each selection as JSON in private
 * SharedPreferences. Construction launches a business refresh. Each successful business page
 * reconciles the business selection, and each emitted business is saved and then triggers a
 * channel refresh for its id. Channel pages reconcile the channel selection the same way. Every
 * flow starts eagerly in the given scope, so its upstream runs for the scope's lifetime.
 */
package com.velsalin.library.auth.api

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import com.google.gson.GsonBuilder
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.PagedBusinesses
import com.velsalin.library.camera.framework.auth.model.PagedChannels
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.paging.LoadEvent
import com.velsalin.library.paging.LoadType
import com.velsalin.library.paging.PagingLoader
import com.velsalin.library.paging.PagingMerger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FireworkAccount(private val scope: CoroutineScope, private val context: Application) {

    private companion object {
        /**
         * The empty sentinels are checked by identity (===), so only these exact instances mean
         * "nothing selected"; a decoded stored value never matches them.
         */
        @Deprecated("internal")
        val emptyBusiness = Business(subscription = null)
        @Deprecated("internal")
        val emptyChannel = Channel()
        @Deprecated("internal")
        const val KEY_SELECTED_CHANNEL = "channel_selected"
        @Deprecated("internal")
        const val KEY_SELECTED_BUSINESS = "business_selected"
    }

    private val gson by lazy { GsonBuilder().create() }
    private val service by lazy { ServiceManager.getService(OrgInfoService::class.java) }
    private val store by lazy { context.getSharedPreferences("com.velsalin.FireworkAccount", Context.MODE_PRIVATE) }

    /**
     * The refresh key is ignored here. Later pages are fetched from the previous page's nextPath,
     * and hasMore is true only for Next loads whose nextPath is not blank.
     */
    private val businessesLoader = PagingLoader<String, PagedBusinesses, Business>(
        refreshLoader = { service.getFirstBusinessPage() },
        moreLoader = { type, page -> service.getNextBusinessPage(page.next?.paging?.nextPath!!) },
        hasMore = { type, page -> type is LoadType.Next && !page.next?.paging?.nextPath.isNullOrBlank() },
        merger = PagingMerger.Fallback { result -> result.businesses },
    )

    /**
     * The key is the business id, and the refresh loader needs it to be non-null.
     */
    private val channelsLoader = PagingLoader<String?, PagedChannels, Channel>(
        refreshLoader = { service.getFirstChannelPage(it!!) },
        moreLoader = { type, page -> service.getNextChannelPage(page.next?.paging?.nextPath!!) },
        hasMore = { type, page -> type is LoadType.Next && !page.next?.paging?.nextPath.isNullOrBlank() },
        merger = PagingMerger(extractItems = { result -> result.channels })
    )

    private val _selectedBusinessFlow = MutableSharedFlow<Business>()
    /**
     * Only emitted values pass through onEach, so the restored initial value is neither re-saved
     * nor used to load channels. Because refreshChannels suspends inside the collector, the next
     * selection waits until that channel refresh finishes.
     */
    val selectedBusinessFlow: StateFlow<Business> = _selectedBusinessFlow
        .onEach { saveBusiness(it) }
        .onEach { refreshChannels(it.id) }
        .stateIn(scope, SharingStarted.Eagerly, readBusiness() ?: emptyBusiness)
    val businessesFlow: StateFlow<List<Business>> = businessesLoader.dataFlow
        .stateIn(scope, SharingStarted.Eagerly, emptyList())
    /**
     * Sharing eagerly keeps the reconcile step running even when nothing outside collects this
     * flow.
     */
    val businessesLoadEvent: Flow<LoadEvent<PagedBusinesses>> = businessesLoader.eventFlow
        .onEach { (it as? LoadEvent.Success)?.let { e -> updateSelectedBusiness(e.value.businesses) } }
        .shareIn(scope, SharingStarted.Eagerly)

    // Keeps the stored selection if it is listed, otherwise pages further or falls back to the first entry
    private fun updateSelectedBusiness(businesses: List<Business>) {
        val selected = selectedBusinessFlow.value
        if (selected === emptyBusiness) {
            businesses.firstOrNull()?.let { selectBusiness(it) }
        } else {
            // The list is the page from the success event. For example, if stored id b7 is not on
            // page one and more pages exist, the next page is loaded and checked again. Once the
            // pages run out, the first entry of the last page is chosen. A match re-selects the
            // freshly loaded copy, which also reloads channels.
            businesses.findLast { it.id == selected.id }?.let { selectBusiness(it) } ?: let {
                if (businessesLoader.hasNext()) {
                    scope.launch { fetchMoreBusiness() }
                } else {
                    businesses.firstOrNull()?.let { selectBusiness(it) }
                }
            }
        }
    }

    private val _selectedChannelFlow = MutableSharedFlow<Channel>()
    val selectedChannelFlow: StateFlow<Channel> = _selectedChannelFlow
        .onEach { saveChannel(it) }
        .stateIn(scope, SharingStarted.Eagerly, readChannel() ?: emptyChannel)
    val channelsFlow: StateFlow<List<Channel>> = channelsLoader.dataFlow
        .stateIn(scope, SharingStarted.Eagerly, emptyList())
    val channelsLoadEvent: Flow<LoadEvent<PagedChannels>> = channelsLoader.eventFlow
        .onEach { (it as? LoadEvent.Success)?.let { e -> updateSelectedChannel(e.value.channels) } }
        .shareIn(scope, SharingStarted.Eagerly)

    // Keeps the stored selection if it is listed, otherwise pages further or falls back to the first entry
    private fun updateSelectedChannel(channels: List<Channel>) {
        val selected = selectedChannelFlow.value
        // With no channel stored, the first loaded channel is chosen, or nothing if the page is
        // empty.
        if (selected === emptyChannel) {
            channels.firstOrNull()?.let { selectChannel(it) }
        } else {
            channels.findLast { it.id == selected.id }?.let { selectChannel(it) } ?: let {
                if (channelsLoader.hasNext()) {
                    scope.launch { fetchMoreChannel() }
                } else {
                    channels.firstOrNull()?.let { selectChannel(it) }
                }
            }
        }
    }

    init {
        scope.launch {
            refreshBusinesses()
        }
    }

    suspend fun refreshBusinesses() {
        // The empty string only fills the key type, because the business refresh loader does not
        // read it.
        businessesLoader.refresh("")
    }

    suspend fun fetchMoreBusiness() {
        businessesLoader.loadNext()
    }

    suspend fun refreshChannels(businessId: String?) {
        channelsLoader.refresh(businessId)
    }

    suspend fun fetchMoreChannel() {
        channelsLoader.loadNext()
    }

    fun selectBusiness(business: Business) {
        // The emit runs in a launched coroutine, so the StateFlow value is updated after this call
        // returns, not during it.
        scope.launch { _selectedBusinessFlow.emit(business) }
    }

    fun selectChannel(channel: Channel) {
        scope.launch { _selectedChannelFlow.emit(channel) }
    }

    private fun readBusiness(): Business? {
        val text = store.getString(KEY_SELECTED_BUSINESS, null) ?: return null
        // Stored text that is malformed or cannot be decoded yields null, so the caller falls back
        // to the empty sentinel.
        return kotlin.runCatching { gson.fromJson<Business>(text, Business::class.java) }.getOrNull()
    }

    private fun saveBusiness(business: Business) {
        val text = gson.toJson(business)
        // The androidx edit helper applies the change asynchronously by default.
        store.edit {
            putString(KEY_SELECTED_BUSINESS, text)
        }
    }

    private fun readChannel(): Channel? {
        val text = store.getString(KEY_SELECTED_CHANNEL, null) ?: return null
        return kotlin.runCatching { gson.fromJson<Channel>(text, Channel::class.java) }.getOrNull()
    }

    private fun saveChannel(channel: Channel) {
        val text = gson.toJson(channel)
        store.edit {
            putString(KEY_SELECTED_CHANNEL, text)
        }
    }

}
