/*
 * Builds paged product lists for a video's product screens, using the Paging library over web
 * services that ServiceManager supplies on first use. Each public function creates a Pager whose
 * factory makes a new PagingSource on every refresh. Each load picks an endpoint from the query's
 * page type and wraps the items in a Page. An IOException or a non-404 HttpException becomes an
 * Error, while a 404 becomes an empty final page. productsRefreshFlow holds a millisecond
 * timestamp.
 */
package com.velsalin.library.content.management.video.product.list.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.content.management.video.product.list.model.PageType
import com.velsalin.library.content.management.video.product.list.model.ProductQuery
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.IOException
import retrofit2.HttpException

object VideoProductRepository {
    /**
     * Created on first access and then reused for every later load in this object.
     */
    internal val webService: ICMWebService by lazy {
        ServiceManager.getService(ICMWebService::class.java)
    }

    private val postWebService: ICMPostWebService by lazy {
        ServiceManager.getService(ICMPostWebService::class.java)
    }

    /**
     * Starts at the time the object is initialised. A MutableStateFlow emits only when the value
     * changes, so setting the same timestamp again notifies no collector.
     */
    val productsRefreshFlow = MutableStateFlow(System.currentTimeMillis())

    /**
     * Returns a flow of pages for the query. Only ADD_PRODUCT results are paged by number, while
     * the video-based types fetch a single list in one load.
     */
    fun getProductList(productQuery: ProductQuery): Flow<PagingData<ProductInfo>> {
        val pageSize = productQuery.pageSize
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 4,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                object : PagingSource<Int, ProductInfo>() {
                    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductInfo> {
                        // Paging passes a null key on the initial load, so numbering starts at
                        // page 1.
                        val page = params.key ?: 1
                        return try {
                            val data = when (productQuery.pageType) {
                                PageType.PRODUCT_LIST, PageType.DELETE_PRODUCT, PageType.REORDER_PRODUCT -> {
                                    val videoId = productQuery.video?.encodedId
                                    // If the video has no encoded id, the result is an empty list,
                                    // which ends paging because its size is below any positive
                                    // page size.
                                    if (videoId.isNullOrEmpty()) emptyList()
                                    else {
                                        val video = productQuery.video ?: throw IllegalArgumentException("video can not be null")
                                        // A blank live stream id means a plain video, so products
                                        // are fetched by video id; otherwise they come from the
                                        // live stream. Neither call receives page or pageSize.
                                        if (video.liveStreamId.isNullOrBlank()) {
                                            webService.getProductInfo(
                                                videoId = video.encodedId
                                            )
                                        } else {
                                            webService.getLiveStreamProducts(
                                                video.liveStreamId ?: throw IllegalArgumentException("liveStreamId can not be null")
                                            )
                                        }
                                    }
                                }
                                PageType.ADD_PRODUCT -> {
                                    val storeId = productQuery.store?.id
                                    // Without a store id there is nothing to search, so the list
                                    // is empty.
                                    if (storeId.isNullOrBlank()) emptyList()
                                    else {
                                        val businessId = productQuery.businessId
                                        // A blank search text is sent as null rather than as an
                                        // empty string.
                                        val query = productQuery.query.takeIf { !it.isNullOrBlank() }
                                        val priceMin = productQuery.filter?.priceMin
                                        val priceMax = productQuery.filter?.priceMax
                                        // A null filter makes priceMin, priceMax and sort all
                                        // null.
                                        val sort = productQuery.filter?.sort?.value
                                        webService.searchProductList(
                                            businessId, storeId, page, pageSize,
                                            query, priceMin, priceMax, sort,
                                        ).products
                                    }
                                }
                            }
                            // There is never a previous page. A next page exists only for
                            // ADD_PRODUCT when the page came back full: with pageSize 20, page 2
                            // holding 20 items gives nextKey 3, while 13 items gives null.
                            LoadResult.Page(
                                data = data, prevKey = null,
                                nextKey = if (data.size < productQuery.pageSize || productQuery.pageType != PageType.ADD_PRODUCT) null else page + 1
                            )
                        } catch (e: IOException) {
                            return LoadResult.Error(e)
                        } catch (e: HttpException) {
                            // A 404 is shown as an empty last page instead of an error; with no
                            // data, nextKey is null for any positive page size.
                            if (e.code() == 404) {
                                val data = emptyList<ProductInfo>()
                                LoadResult.Page(
                                    data = data, prevKey = null,
                                    nextKey = if (data.size < productQuery.pageSize) null else page + 1
                                )
                            } else {
                                return LoadResult.Error(e)
                            }
                        } catch (e: Exception) {
                            // Any other failure is printed and returned as an Error, which the
                            // Paging library can expose as an error state.
                            e.printStackTrace()
                            return LoadResult.Error(e)
                        }
                    }

                    /**
                     * Every Page built here has a null prevKey, so this returns null and a refresh
                     * reloads from page 1.
                     */
                    override fun getRefreshKey(state: PagingState<Int, ProductInfo>): Int? {
                        // Refresh from the previous key of the page closest to the anchor position.
                        return state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey }
                    }
                }
            }
        ).flow
    }

    /**
     * Lists the current business's products whatever the video is, falling back to an empty
     * business id when there is no current business. The second argument is the literal string
     * "null".
     */
    fun getProducts(productQuery: ProductQuery): Flow<PagingData<ProductInfo>> {
        val pageSize = productQuery.pageSize
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 4,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                object : PagingSource<Int, ProductInfo>() {
                    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductInfo> {
                        val page = params.key ?: 1
                        return try {
                            val data = when (productQuery.pageType) {
                                PageType.PRODUCT_LIST, PageType.DELETE_PRODUCT, PageType.REORDER_PRODUCT -> {
                                    productQuery.video
                                    webService.getProductList(ProviderUtil.getCurrentBusiness()?.id ?: "",
                                        "null", page, pageSize).products
                                }
                                PageType.ADD_PRODUCT -> {
                                    // ADD_PRODUCT yields a single empty page here.
                                    emptyList()
                                }
                            }
                            // Unlike getProductList, every page type pages by size: with pageSize
                            // 10, a full page 1 gives nextKey 2, and a page of 4 items stops
                            // loading.
                            LoadResult.Page(
                                data = data, prevKey = null,
                                nextKey = if (data.size < productQuery.pageSize) null else page + 1
                            )
                        } catch (e: IOException) {
                            return LoadResult.Error(e)
                        } catch (e: HttpException) {
                            // A 404 is treated the same way as in getProductList, as an empty
                            // final page.
                            if (e.code() == 404) {
                                val data = emptyList<ProductInfo>()
                                LoadResult.Page(
                                    data = data, prevKey = null,
                                    nextKey = if (data.size < productQuery.pageSize) null else page + 1
                                )
                            } else {
                                return LoadResult.Error(e)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return LoadResult.Error(e)
                        }
                    }

                    /**
                     * prevKey is always null here too, so a refresh always starts again from page
                     * 1.
                     */
                    override fun getRefreshKey(state: PagingState<Int, ProductInfo>): Int? {
                        // Refresh from the previous key of the page closest to the anchor position.
                        return state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey }
                    }
                }
            }
        ).flow
    }
}
