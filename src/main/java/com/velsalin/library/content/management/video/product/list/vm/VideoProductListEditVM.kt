/*
 * Keeps the edit state for one video's product list and sends product removals, additions and
 * reorders to the server. Each edit builds the new product id list from originSelection and the
 * caller's selection. It then sends it through the live-stream product update when the video has a
 * liveStreamId, and through a video patch otherwise. Both paths store the result through
 * updateVideo, which also sets isEdit. The video must be set before any edit runs, and
 * selectionTracker must be set before deleteProduct runs. Two state flows carry view flags to the
 * UI.
 */
package com.velsalin.library.content.management.video.product.list.vm

import androidx.lifecycle.ViewModel
import androidx.paging.ItemSnapshotList
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.PatchVideoProduct
import com.velsalin.library.content.management.model.PatchVideoRequest
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.video.product.list.model.UpdateProductsRequest
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VideoProductListEditVM(
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : ViewModel() {
    /**
     * Each hide call copies the current ProductViewState with one flag changed, so the other flags
     * keep their values.
     */
    private val viewState = MutableStateFlow(ProductViewState())
    val viewStateFlow: StateFlow<ProductViewState> = viewState.asStateFlow()

    /**
     * Starts as true, so the bottom button is hidden until updateBottomButtonHideState(false) is
     * called.
     */
    private val bottomButtonHideState = MutableStateFlow(true)
    val bottomButtonHideStateFlow: StateFlow<Boolean> = bottomButtonHideState.asStateFlow()

    fun hideChooseStoreView(hidden: Boolean) {
        viewState.value = viewState.value.copy(hideChooseStoreView = hidden)
    }

    fun hideRemoveProductButton(hidden: Boolean) {
        viewState.value = viewState.value.copy(hideRemoveProductButton = hidden)
    }

    fun updateBottomButtonHideState(hidden: Boolean) {
        bottomButtonHideState.value = hidden
    }

    /**
     * Both API paths call this after a successful request, so isEdit turning true means the
     * video's products have changed at least once.
     */
    fun updateVideo(video: VideoListResponse.Video) {
        this.isEdit = true
        this.video = video
    }

    var blockEdit = false
    var isEdit = false

    /**
     * This is the product list the edits are computed against, and its first item's vendorId
     * stands for the current store.
     */
    var originSelection: List<ProductInfo> = emptyList()

    lateinit var selectionTracker: SelectionTracker<ProductInfo>

    var snapshotList: ItemSnapshotList<ProductInfo>? = null

    lateinit var selectedSelectionTracker: SelectionTracker<ProductInfo>

    var storeSnapshotList: ItemSnapshotList<ProductInfo>? = null

    var fromLive = false

    /**
     * Reading this before updateVideo has run throws UninitializedPropertyAccessException.
     */
    lateinit var video: VideoListResponse.Video

    suspend fun deleteProduct(): VideoListResponse.Video {
        val selectedKeys = selectionTracker.selection
        val localList = originSelection
        // If nothing is selected or the video has no products, no request is made and the current
        // video is returned unchanged.
        if (selectedKeys.isEmpty() || localList.isEmpty())
            return video
        // Keeps originals whose id matches no selected id, e.g. originals A, B, C with B selected
        // leaves A, C.
        val list = localList.filter { product -> selectedKeys.none { product.id == it.id } }
        val liveStreamId = video.liveStreamId
        if (!liveStreamId.isNullOrBlank()) {
            // Null ids are sent as empty strings, and the vendor comes from the first original
            // product.
            return updateLiveStreamProduct(liveStreamId, list.map { it.id ?: "" }, localList[0].vendorId)
        }
        return patchVideo(PatchVideoRequest(products = list.map { PatchVideoProduct(it.id, it.vendorId) }))
    }

    suspend fun addProduct(selection: SelectionTracker<ProductInfo>): VideoListResponse.Video {
        val newSelected = selection.selection.toList()
        var localOriginal = originSelection
        val vendorId = localOriginal.firstOrNull()?.vendorId
        val vendorId1 = newSelected.firstOrNull()?.vendorId
        // Products from a different store replace the existing ones
        if (vendorId != vendorId1){
            localOriginal = emptyList()
        }
        val liveStreamId = video.liveStreamId
        val newProduct = newSelected.map { PatchVideoProduct(it.id, it.vendorId) }
        if (!liveStreamId.isNullOrBlank()) {
            // New products come before the originals in the sent list.
            return updateLiveStreamProduct(
                liveStreamId,
                newSelected.map { it.id ?: "" } + localOriginal.map { it.id ?: "" },
                vendorId1
            )
        }
        return patchVideo(PatchVideoRequest(products = newProduct + localOriginal.map {
            PatchVideoProduct(
                it.id,
                it.vendorId
            )
        }))
    }

    suspend fun reorderVideoProduct(
        originList: List<ProductInfo>,
        list: List<ProductInfo>
    ): VideoListResponse.Video {
        val liveStreamId = video.liveStreamId
        if (!liveStreamId.isNullOrBlank()) {
            // The list is sent in its given order, and an empty list sends "" as the vendor.
            return updateLiveStreamProduct(
                liveStreamId,
                list.map { it.id ?: "" },
                if (list.isNotEmpty()) list[0].vendorId else ""
            )
        }
        return patchVideo(PatchVideoRequest(products = list.map { PatchVideoProduct(it.id, it.vendorId) }))
    }

    private suspend fun patchVideo(patchVideoRequest: PatchVideoRequest): VideoListResponse.Video {
        val dto = webService.patchVideo(
            EnvConstant.businessId,
            EnvConstant.channelId,
            video.encodedId,
            patchVideoRequest
        )
        // A null or empty product list in the response is stored as-is, with no second request.
        if (dto.products?.map { it.id }?.toList()?.joinToString(",").isNullOrBlank()) {
            updateVideo(dto)
            return dto
        }
        if (dto.encodedId.isNullOrBlank()) {
            updateVideo(dto)
            return dto
        }
        // Reload the full product details for the patched video
        val products = webService.getProductInfo(videoId = dto.encodedId)
        // The stored video gets the reloaded product details, while the caller receives the patch
        // response itself.
        updateVideo(dto.copy(products = products))
        return dto
    }

    private suspend fun updateLiveStreamProduct(
        liveStreamId: String?,
        toList: List<String>,
        vendorId: String?
    ): VideoListResponse.Video {
        // Callers pass only a non-blank liveStreamId, so this fires only on a direct call with
        // null.
        if (liveStreamId == null) {
            throw IllegalArgumentException("liveStreamId can not be null")
        }
        val products = webService.updateLiveStreamProducts(
            liveStreamId,
            UpdateProductsRequest(toList.map { UpdateProductsRequest.UpdateProduct(it, vendorId) })
        )
        updateVideo(video.copy(products = products))
        return video
    }
}
