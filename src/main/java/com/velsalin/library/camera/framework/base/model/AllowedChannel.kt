/*
 * A Gson and Parcelable model of a channel that a member is allowed to use. It holds the channel's
 * encoded id and name.
 */
package com.velsalin.library.camera.framework.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllowedChannel(
    @SerializedName("encoded_id")
    val encodedId: String,
    @SerializedName("name")
    val name: String
) : Parcelable
