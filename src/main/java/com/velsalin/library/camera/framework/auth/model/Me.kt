/*
 * Models a user profile read from JSON, where each @SerializedName ties a snake_case key to its
 * property. It holds profile text, URLs of related resources, follower and following counts and
 * relationship flags. The one derived member, nameOrUsername, picks a display name from name and
 * username.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

/**
 * Only username, followers_count, following_count, is_blocked, is_followed_by, is_following and
 * report_url have no default, so Kotlin callers must pass these seven; every other property may be
 * left out. As a data class, its equals, hashCode and copy cover every constructor property,
 * including jsonResponse. For nameOrUsername, name "Ann" gives "Ann", while a null or
 * whitespace-only name with username "ann" gives "ann".
 */
data class Me(
    val url: String? = null,
    var name: String? = null,
    var username: String,
    var locale: String = "",
    var locality: String? = null,
    val country: String? = null,
    val gender: String? = null,
    val badge: String? = null,
    var region: String? = null,
    var youtube: String? = null,
    var instagram: String? = null,
    @SerializedName("encoded_id") var encodedId: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("is_guest") val isGuest: Boolean = false,
    @SerializedName("bio") var bio: String? = null,
    @SerializedName("birthdate") var birthDate: String? = null,
    @SerializedName("postal_code") val postalCode: String? = null,
    @SerializedName("creator_level") var creatorLevel: Int = 0,
    @SerializedName("allow_public_post") val allowPublicPost: Boolean = false,
    @SerializedName("comments_url") var comments_url: String? = null,
    @SerializedName("followers_url") var followers_url: String? = null,
    @SerializedName("following_url") var following_url: String? = null,
    @SerializedName("followers_count") val followers_count: Int,
    @SerializedName("following_count") val following_count: Int,
    @SerializedName("is_blocked") val is_blocked: Boolean,
    @SerializedName("is_followed_by") val is_followed_by: Boolean,
    @SerializedName("is_following") val is_following: Boolean,
    @SerializedName("liked_videos_url") var liked_videos_url: String? = null,
    @SerializedName("likes_url") var likes_url: String? = null,
    @SerializedName("stats_url") var stats_url: String? = null,
    @SerializedName("promote_url") val promotionUrl: String? = null,
    @SerializedName("videos_url") var videos_url: String? = null,
    @SerializedName("web_share_url") var web_share_url: String? = null,
    @SerializedName("report_url") val report_url: String,
    @SerializedName("signed_up_at") var signed_up_at: String? = null,
        @SerializedName("time_zone") var time_zone: String? = null,
        @SerializedName("ccpa_opt_out") val ccpaOptOut: Boolean? = false,
        @SerializedName("json_response") var jsonResponse: String? = null
) {
    // Falls back to the username when the name is missing or blank
    val nameOrUsername get() = name?.let { if (it.isBlank()) username else it } ?:username
}
