/*
 * One page of businesses read from JSON, defaulting to an empty list and default pagination.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

data class PagedBusinesses(
    @SerializedName("businesses")
    val businesses: List<Business> = emptyList(),
    @SerializedName("paging")
    val paging: BusinessesPagination = BusinessesPagination(),
)
