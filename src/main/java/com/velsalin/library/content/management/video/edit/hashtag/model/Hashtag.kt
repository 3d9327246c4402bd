/*
 * Holds a hashtag record whose fields map to snake_case JSON keys through Gson's SerializedName,
 * and is Parcelable so it can go into intents or bundles. Only id lacks a constructor default, and
 * only description and thumbnailUrl are mutable.
 */
package com.velsalin.library.content.management.video.edit.hashtag.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Hashtag(
    @SerializedName("badge")
    val badge: String? = null,
    @SerializedName("cover_url")
    val coverUrl: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = null,
    @SerializedName("videos_count")
    val videosCount: Int? = null,
    @SerializedName("videos_url")
    val videosUrl: String? = null
) : Parcelable
