/*
 * Gson-mapped set of per-action flags, one per call-to-action kind; each Boolean defaults to false
 * when the object is built in Kotlin.
 */
package com.velsalin.camera.baseui.livestream.bean

import com.google.gson.annotations.SerializedName

data class CtaDisabled(
    @SerializedName("book")
    val book: Boolean = false,
    @SerializedName("buy")
    val buy: Boolean = false,
    @SerializedName("download")
    val download: Boolean = false,
    @SerializedName("join_community")
    val joinCommunity: Boolean = false,
    @SerializedName("live")
    val live: Boolean = false,
    @SerializedName("view")
    val view: Boolean = false,
) {
}
