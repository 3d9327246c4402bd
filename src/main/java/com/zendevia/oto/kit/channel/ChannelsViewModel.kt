/*
 * Loads the chat channels of the current business and exposes them as an observable list. Each
 * load looks up the business id again through a BizProvider from Humming, while the ApiService is
 * looked up once and then reused. A load that finds a blank id does nothing, so the list keeps its
 * old value. Each result from the request replaces the whole list.
 */
package com.zendevia.oto.kit.channel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.network.filterBody
import com.zendevia.oto.common.network.safeFire
import com.zendevia.oto.kit.internal.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ChannelsViewModel : ViewModel() {
    /**
     * The lookup runs on first use and at most once, even if several threads reach it together;
     * the empty args are created when the view model is built.
     */
    private val apiService : ApiService by emptyArgs().let { args ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Humming.visit(ApiService::class, null, args)
        }
    }

    private fun getBusinessId() : String {
        val bizProvider = Humming.visit(BizProvider::class, null, emptyArgs())
        return bizProvider.provide().businessId
    }

    /**
     * Starts empty, so observers get an empty list until a load completes.
     */
    private val _channels = MutableStateFlow<List<ChatChannel>>(emptyList())
    val channels: StateFlow<List<ChatChannel>> = _channels.asStateFlow()

    fun loadChatChannels() {
        viewModelScope.launch {
            val businessId = getBusinessId()
            // A blank id sends no request.
            if (businessId.isBlank()) return@launch

            apiService.getChatChannels(businessId)
                .safeFire()
                .filterBody()
                .map {
                    // A null result, or one with no channel list, becomes an empty list, so
                    // observers never receive null.
                    it?.chatChannels.orEmpty()
                }
                .collect { _channels.value = it }
        }
    }

}
