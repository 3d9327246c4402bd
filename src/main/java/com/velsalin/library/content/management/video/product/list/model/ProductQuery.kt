/*
 * Describes one product list request as a Parcelable: business and channel ids, an optional video,
 * sort, search text, filter, page size, store and page type. Equality and hashing look at the
 * video only through its encoded id and the ids of its products, and at the store only through its
 * id. pageType is left out of both, so two queries that differ only in page type are equal.
 */
package com.velsalin.library.content.management.video.product.list.model

import android.os.Parcelable
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.model.VideoListResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductQuery(
    val businessId: String,
    val channelId: String,
    val video: VideoListResponse.Video? = null,
    val sort: String? = null,
    val query: String? = null,
    val filter: ProductFilter? = null,
    val pageSize: Int = 30,
    val store: Store? = null,
    val pageType: PageType = PageType.PRODUCT_LIST
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductQuery

        if (businessId != other.businessId) return false
        if (channelId != other.channelId) return false
        if (video?.encodedId != other.video?.encodedId) return false
        // Product lists match only when their ids, joined with commas in order, are identical. For
        // example, ids a,b and b,a are not equal, and a null list equals only another null list.
        if (video?.products != null) {
            if (other.video?.products == null) return false
            val productIds = video?.products?.map { it.id }?.joinToString(",")
            val otherProductsIds = other.video?.products?.map { it.id }?.joinToString(",")
            if (productIds != otherProductsIds) return false
        } else if (other.video?.products != null) return false

        if (sort != other.sort) return false
        if (query != other.query) return false
        if (filter != other.filter) return false
        if (pageSize != other.pageSize) return false
        // Stores count as the same when their ids match, even if their other fields differ.
        if (store?.id != other.store?.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Product ids are joined the same way as in equals, so equal queries produce equal hashes.
        val productIds = video?.products?.map { it.id }?.joinToString(",")
        var result = businessId.hashCode()
        result = 31 * result + channelId.hashCode()
        // A missing video or encoded id adds 0 here through Kotlin's nullable hashCode, and store
        // id below works the same way.
        result = 31 * result + video?.encodedId.hashCode()
        result = 31 * result + (productIds?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + pageSize
        result = 31 * result + store?.id.hashCode()
        return result
    }
}
