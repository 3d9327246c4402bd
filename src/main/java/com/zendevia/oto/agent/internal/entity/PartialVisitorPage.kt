/*
 * Gson-mapped page of partial visitors plus a paging cursor and page size, both nullable.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

data class PartialVisitorPage(
    @SerializedName("visitors")
    val visitors: List<PartialVisitor> = emptyList(),

    @SerializedName("cursor")
    val cursor: String? = null,

    @SerializedName("page_size")
    val pageSize: Int? = null
)
