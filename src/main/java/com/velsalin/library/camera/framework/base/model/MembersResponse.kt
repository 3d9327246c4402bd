/*
 * One page of members together with its paging cursor. When built in Kotlin without arguments, the
 * list defaults to empty and paging to null.
 */
package com.velsalin.library.camera.framework.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MembersResponse(
    @SerializedName("members")
    val members: List<Member> = emptyList(),
    @SerializedName("paging")
    val paging: Paging? = null
) : Parcelable
