/*
 * Keeps one ProductQuery in the SavedStateHandle under KEY_STATE and turns it into a paged product
 * list. The init block seeds a default query. Each setter copies the current query with one field
 * changed and writes it back. products reads that entry as a flow and asks the repository for a
 * pager for the latest query. getCurrentQuery throws when the entry is missing.
 */
package com.velsalin.library.content.management.video.product.list.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.product.list.model.PageType
import com.velsalin.library.content.management.video.product.list.model.ProductFilter
import com.velsalin.library.content.management.video.product.list.model.ProductQuery
import com.velsalin.library.content.management.video.product.list.repo.VideoProductRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest

class VideoProductListViewModel(
    val repo: VideoProductRepository,
    private val savedStateHandle: SavedStateHandle
): ViewModel() {

    //save state
    companion object {
        const val KEY_STATE = "product_list_state"
    }

    lateinit var productFilter: ProductFilter

    fun updateProductFilter(pf: ProductFilter) {
        this.productFilter = pf
        // Writing the saved entry emits to products, so a filter change reloads the list.
        savedStateHandle[KEY_STATE] = getCurrentQuery().copy(filter = pf)
    }

    /**
     * Holds the last search text even when no store is selected, so setStore can apply it later.
     */
    private var queryKey: String? = null

    lateinit var video: VideoListResponse.Video

    fun updateVideo(v: VideoListResponse.Video) {
        this.video = v
        savedStateHandle[KEY_STATE] = getCurrentQuery().copy(video = v)
    }

    /**
     * Read from a flow held on the repository class rather than on repo, so every instance shares
     * it.
     */
    val refreshState: StateFlow<Long> = VideoProductRepository.productsRefreshFlow.asStateFlow()

    // Seed the saved state with a default query for the current business and channel
    init {
        val env = EnvConstant
        val defaultBusinessId = env.businessId
        val defaultChannelId = env.channelId

        // Seeds only when the entry is absent, so a query restored after process death is kept.
        if (!savedStateHandle.contains(KEY_STATE)) {
            val query = ProductQuery(defaultBusinessId, defaultChannelId)
            savedStateHandle[KEY_STATE] = query
        }
    }

    @FlowPreview
    @ExperimentalCoroutinesApi
    val products: Flow<PagingData<ProductInfo>>
        get() = savedStateHandle.getLiveData<ProductQuery>(KEY_STATE)
            .asFlow()
            .debounce(500L)
            .flatMapLatest{ repo.getProductList(it) }
            .cachedIn(viewModelScope)

    fun searchProduct(key: String) {
        queryKey = key
        // Searching requires a selected store
        if (getCurrentQuery().store?.id.isNullOrBlank()) return

        savedStateHandle[KEY_STATE] = getCurrentQuery().copy(query = key)
    }

    fun getCurrentQuery(): ProductQuery {
        return savedStateHandle.get<ProductQuery>(KEY_STATE)
            ?: throw IllegalArgumentException("Query not in saved state")
    }

    fun setStore(store: Store?) {
        val key = queryKey
        // Reapplies the saved text only for a non-blank store id: with key "shoe" and store id "",
        // the query text is left as it was.
        savedStateHandle[KEY_STATE] = if (key != null && !store?.id.isNullOrBlank()) {
            getCurrentQuery().copy(store = store, query = key)
        } else {
            getCurrentQuery().copy(store = store)
        }
    }

    fun setPageType(pageType: PageType) {
        savedStateHandle[KEY_STATE] = getCurrentQuery().copy(pageType = pageType)
    }
}
