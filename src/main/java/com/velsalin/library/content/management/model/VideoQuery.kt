/*
 * Holds the parameters of a video search as an Android Parcelable: required business and channel
 * ids, optional filters, and a page size that defaults to 10. Equality and hashing are written by
 * hand so that the status array counts by its contents, and both use the same rules.
 */
package com.velsalin.library.content.management.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoQuery(
    val businessId: String,
    val channelId: String,
    val isLiveStream: Boolean? = null,
    val sort: String? = null,
    val query: String? = null,
    val filter: String? = null,
    val playlist: String? = null,
    val testOnly: Boolean? = null,
    val status: Array<String>? = null,
    val pageSize: Int = 10
) : Parcelable {

    // The status array is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass here, so it returns false.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail because the class check has already passed.
        other as VideoQuery

        if (businessId != other.businessId) return false
        if (channelId != other.channelId) return false
        if (isLiveStream != other.isLiveStream) return false
        if (sort != other.sort) return false
        if (query != other.query) return false
        if (filter != other.filter) return false
        if (playlist != other.playlist) return false
        if (testOnly != other.testOnly) return false
        // Two null arrays match, and a null array never matches a non-null one. Otherwise
        // arrayOf("a") equals a separate arrayOf("a").
        if (status != null) {
            if (other.status == null) return false
            if (!status.contentEquals(other.status)) return false
        } else if (other.status != null) return false
        return pageSize == other.pageSize
    }

    /**
     * Each field is folded in with the multiplier 31, and nulls count as 0. Status is hashed by
     * its contents, so queries that equal() accepts always get the same hash.
     */
    override fun hashCode(): Int {
        var result = businessId.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + (isLiveStream?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (playlist?.hashCode() ?: 0)
        result = 31 * result + (testOnly?.hashCode() ?: 0)
        result = 31 * result + (status?.contentHashCode() ?: 0)
        // Int overflow in these steps just wraps around, which does no harm to a hash value.
        result = 31 * result + pageSize
        return result
    }
}
