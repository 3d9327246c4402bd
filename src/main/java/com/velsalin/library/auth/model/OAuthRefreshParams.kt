/*
 * Body for the refresh calls in OAuthService, with refresh_token carrying the token to trade;
 * every field defaults to null.
 */
package com.velsalin.library.auth.model

import com.google.gson.annotations.SerializedName

data class OAuthRefreshParams(
    @SerializedName("grant_type") val grantType: String? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("redirect_uri") val redirectUri: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null
)
