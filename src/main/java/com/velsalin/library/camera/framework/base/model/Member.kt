/*
 * A Gson and Parcelable model of one member with their channels, contacts and role key. toIRole
 * turns the role key into one of five role types, and each call builds a new role object.
 */
package com.velsalin.library.camera.framework.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.auth.model.BMRole
import com.velsalin.library.camera.framework.auth.model.CreatorRole
import com.velsalin.library.camera.framework.auth.model.IRole
import com.velsalin.library.camera.framework.auth.model.MemberRole
import com.velsalin.library.camera.framework.auth.model.SARole
import com.velsalin.library.camera.framework.auth.model.SuperUserRole
import kotlinx.parcelize.Parcelize

@Parcelize
data class Member(
    @SerializedName("allowed_channels")
    val allowedChannels: List<AllowedChannel>,
    @SerializedName("avatar_url")
    val avatarUrl: String,
    @SerializedName("contact")
    val contact: List<String>,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("role")
    val role: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("username")
    val username: String
) : Parcelable {
    // Maps the role key to its role type; unknown keys give null.
    fun toIRole(): IRole? {
        // The match is exact and case-sensitive. For example, "admin" gives BMRole and
        // "member-lite" gives SARole, but "Admin" or "member_lite" fall to else and give null, so
        // callers must handle a missing role.
        return when (role) {
            "super_user" -> {
                SuperUserRole()
            }
            "admin" -> {
                BMRole()
            }
            "creator-store-member" -> {
                CreatorRole()
            }
            "member" -> {
                MemberRole()
            }
            "member-lite" -> {
                SARole()
            }
            else -> {
                null
            }
        }
    }
}
