/*
 * Gson mapping of token claims that renames JSON keys, for example user_id to uid and business_id
 * to defaultBizId; every field is nullable.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

data class JWTToken(
    @SerializedName("business_id")
    val defaultBizId: String? = null,
    @SerializedName("encoded_user_id")
    val encodeUid: String? = null,
    @SerializedName("name")
    val displayName: String? = null,
    @SerializedName("oaid")
    val oaid: String? = null,
    @SerializedName("user_id")
    val uid: Int? = null,
    @SerializedName("username")
    val username: String? = null


)
