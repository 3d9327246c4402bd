/*
 * One page of a business's stores from StoreService, with the list under business_stores and its
 * links under paging. Every property has a default, so an instance can be built with no arguments.
 */
package com.velsalin.library.auth.model

import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.auth.model.Store
import java.io.Serializable

data class PagedStores(
    @SerializedName("business_stores")
    val businessStores: List<Store> = emptyList(),
    @SerializedName("paging")
    val paging: StoresPagination = StoresPagination()
) : Serializable {

    /**
     * next is the path that getNextStoresPage takes; both links default to null.
     */
    data class StoresPagination(
        @SerializedName("next")
        val next: String? = null,
        @SerializedName("prev")
        val prev: String? = null,
    ) : Serializable

}
