/*
 * Declares Retrofit calls to /oauth/token, all marked Guest and sent to the host chosen by
 * VarHost. oauthToken posts OAuthParams to get a first Credential, while the two refresh methods
 * post OAuthRefreshParams.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.auth.model.OAuthParams
import com.velsalin.library.auth.model.OAuthRefreshParams
import com.velsalin.library.camera.framework.auth.http.Guest
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.network.http.VarHost
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@VarHost(FwTVHost::class)
interface OAuthService {

    /******************************
     *
     * Auth Routes Set
     *
     ******************************/

    @Guest
    @POST("/oauth/token")
    fun oauthToken(@Body body: OAuthParams): Call<Credential>

    /**
     * Same refresh request as refreshToken, but returns a Call the caller must execute or enqueue
     * itself.
     */
    @Guest
    @POST("/oauth/token")
    fun oauthRefreshToken(@Body body: OAuthRefreshParams): Call<Credential>


    /**
     * Suspending form; Retrofit throws on a non-success response instead of handing back a Call.
     */
    @Guest
    @POST("/oauth/token")
    suspend fun refreshToken(
        @Body body: OAuthRefreshParams
    ): Credential

}
