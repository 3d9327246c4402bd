/*
 * Body for oauthToken, with every field nullable and null by default; @SerializedName gives the
 * snake_case keys Gson uses for each property.
 */
package com.velsalin.library.auth.model

import com.google.gson.annotations.SerializedName

data class OAuthParams(
    val code: String? = null,
    @SerializedName("grant_type") val grantType: String? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("redirect_uri") val redirectUri: String? = null,
    @SerializedName("code_verifier") val codeVerifier: String? = null
)
