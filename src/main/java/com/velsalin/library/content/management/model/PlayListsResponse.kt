/*
 * Models a page of playlists read by Gson, with a next cursor for the page that follows. Each
 * Playlist is also a Parcelable Room row keyed by id. Its equality depends on id alone, so two
 * copies with differing fields still match in sets and maps.
 */
package com.velsalin.library.content.management.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

data class PlayListsResponse(
    @SerializedName("paging")
    val paging: Paging,
    @SerializedName("playlists")
    val playlists: List<Playlist>
) {
    data class Paging(
        @SerializedName("next")
        val next: String? = null
    )

    /**
     * next and sortId have no SerializedName, so Gson reads them under their own property names.
     */
    @Parcelize
    @Entity(tableName = "playlists")
    data class Playlist(
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("display_name")
        var displayName: String = "",
        @PrimaryKey
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("thumbnail_url")
        var thumbnailUrl: String? = null,
        @SerializedName("updated_at")
        var updatedAt: String? = null,
        @SerializedName("video_ids")
        var videoIds: List<String> = emptyList(),
        @SerializedName("videos_url")
        var videosUrl: String? = null,
        var next: String? = null,
        var sortId: Int? = null
    ) : Parcelable {
        // Playlists are identified by id only
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Playlist
            if (id != other.id) return false
            return true
        }

        /**
         * The hash uses only id, to stay consistent with equals. For example, two Playlists with
         * id "a" but different names give the same hash.
         */
        override fun hashCode(): Int {
            var result = 0
            result = 31 * result + id.hashCode()
            return result
        }
    }
}
