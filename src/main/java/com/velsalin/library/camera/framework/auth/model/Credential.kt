/*
 * Holds an auth token set that Gson maps from snake_case JSON keys; being Serializable, it can be
 * passed or stored as a Java-serialized object.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * The id_token key is read into jwtToken, and createdAt defaults to the time of construction when
 * no value is passed.
 */
data class Credential(
    val scope: String? = null,
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("created_at")
    val createdAt: Date? = Date(),
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("refresh_token_expires_in")
    val refreshTokenExpiresIn: Long? = null,
    @SerializedName("token_expires_in")
    val tokenExpiresIn: Long? = null,
    @SerializedName("token_type")
    val tokenType: String? = null,
    @SerializedName("id_token")
    val jwtToken: String? = null
) : Serializable
