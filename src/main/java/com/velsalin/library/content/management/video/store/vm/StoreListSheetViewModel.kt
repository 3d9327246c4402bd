/*
 * Keeps paging state for a store list sheet. getStoreList fetches one page through ProviderUtil,
 * then records the loaded stores, the last page loaded and whether the end was reached, each
 * exposed read-only as a StateFlow. The list starts as null, and only non-empty pages change it or
 * the page number. Callers set the selected position separately.
 */
package com.velsalin.library.content.management.video.store.vm

import androidx.lifecycle.ViewModel
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.util.ProviderUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class StoreListSheetViewModel : ViewModel() {
    private val storeListState = MutableStateFlow<List<Store>?>(null)

    val storeListStateFlow = storeListState.asStateFlow()

    private val currentPageState = MutableStateFlow(1)
    val currentPageStateFlow = currentPageState.asStateFlow()

    private val endState = MutableStateFlow(false)
    val endStateFlow = endState.asStateFlow()

    private val currentPositionState = MutableStateFlow(0)
    val currentPositionStateFlow = currentPositionState.asStateFlow()

    private fun updateStoreList(storeList: List<Store>?) {
        storeListState.value = storeList
    }

    private fun updateCurrentPage(page: Int) {
        currentPageState.value = page
    }

    private fun updateEnd(value: Boolean) {
        endState.value = value
    }

    fun updateCurrentPosition(position: Int) {
        currentPositionState.value = position
    }

    // Loads one page of stores; pages after the first are appended to the current list.
    // Any failure yields an empty list.
    suspend fun getStoreList(page: Int = 1, pageSize: Int = 30, forceRefresh: Boolean = false): List<Store> {
        try {
            val storeList = ProviderUtil.getStoreList(EnvConstant.businessId, page, pageSize, forceRefresh)
            // The end is reached when a page comes back short: with pageSize 30, a page of 12 or 0
            // items sets it true, and a full page of 30 leaves it false.
            updateEnd(storeList.isEmpty() || storeList.size < pageSize)
            if (storeList.isNotEmpty()) {
                updateCurrentPage(page)
                // Later pages are appended to the held list, but if that list is still null, the
                // state stays null.
                updateStoreList(if (page == 1) storeList else storeListState.value?.plus(storeList))
            }
            return storeList
        } catch (e: Exception) {
            return emptyList()
        }
    }
}
