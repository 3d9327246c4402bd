/*
 * The paging cursor for a page of members. next defaults to null when it is not given.
 */
package com.velsalin.library.camera.framework.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Paging(
    @SerializedName("next")
    val next: String? = null
) : Parcelable
