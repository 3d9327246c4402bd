/*
 * Picks the home destination for the current business and publishes it on navigationFlow. Each
 * refresh runs in the view model scope behind an atomic flag. It reuses the cached destination
 * while the business id is unchanged, and otherwise fetches chat channels on the IO dispatcher and
 * maps their count to a destination. Failures are emitted but never cached, so the next refresh
 * retries the request.
 */
package com.zendevia.oto.kit.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.network.safeSync
import com.zendevia.oto.kit.internal.ApiService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomeViewModel : ViewModel() {
    /**
     * Business id and destination of the last successful fetch; both are written together, and
     * only for non-failure results.
     */
    private var lastRequestBusinessId: String? = null

    private var lastResponseNavigation: HomeNavigation? = null
    private val isRefreshing = AtomicBoolean(false)

    private val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(ApiService::class, null, emptyArgs())
    }

    private fun getBusinessId(): String {
        return Humming.visit(BizProvider::class, null, emptyArgs()).provide().businessId
    }

    /**
     * No replay or buffer: a destination emitted while nothing collects is dropped, and emit
     * suspends until current collectors take it.
     */
    private val _navigationFlow = MutableSharedFlow<HomeNavigation>()
    val navigationFlow: Flow<HomeNavigation> = _navigationFlow.asSharedFlow()

    internal fun refreshNavigationIfNeed() {
        viewModelScope.launch {
            // A refresh requested while another is running is skipped entirely and emits nothing.
            if (isRefreshing.compareAndSet(false, true)) {
                try {
                    val businessId = getBusinessId()
                    val cache = lastResponseNavigation
                    // Reuse the last successful result while the business is unchanged
                    val navigation =
                        if (businessId == lastRequestBusinessId &&
                            cache != null &&
                            cache !is HomeNavigation.NavigationFailure
                        ) {
                            cache
                        } else {
                            getHomeNavigation(businessId).also {
                                if (it !is HomeNavigation.NavigationFailure) {
                                    lastRequestBusinessId = businessId
                                    lastResponseNavigation = it
                                }
                            }
                        }
                    _navigationFlow.emit(navigation)
                } finally {
                    // Cleared in finally so a thrown or cancelled fetch or emit cannot leave later
                    // refreshes blocked.
                    isRefreshing.set(false)
                }
            }
        }
    }

    private suspend fun getHomeNavigation(
        bizId: String,
    ): HomeNavigation {
        val channel = withContext(Dispatchers.IO) {
            apiService.getChatChannels(bizId, 2)
                .safeSync()
                .getOrNull()
                ?.body()
                ?.chatChannels
        }
        // A null list means the call or its body failed. Exactly one channel opens that channel's
        // feeds, while zero or several channels (for example size 0 or 3) go to the channel list
        // page.
        return when {
            channel == null -> {
                HomeNavigation.NavigationFailure("failed")
            }

            channel.size == 1 -> {
                HomeNavigation.VisitorFeedsPage(channel.first())
            }

            else -> {
                HomeNavigation.ChatChannelPage
            }
        }
    }
}
