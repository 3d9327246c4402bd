/*
 * Declares Retrofit calls that read the current user as Me and change the name or avatar key
 * through form-encoded PATCH requests.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Me
import com.velsalin.library.network.http.VarHost
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH

@VarHost(FwTVHost::class)
interface UserService {

    /******************************
     *
     * User Routes Set
     *
     ******************************/

    @GET("api/me")
    suspend fun getMe(): Me

    /**
     * Without a leading slash this path resolves relative to the base URL's path, while /api/me in
     * patchUserAvatar replaces that path.
     */
    @PATCH("api/me")
    @FormUrlEncoded
    suspend fun patchName(
        @Field("name") name: String
    ): Me

    /**
     * A null key is left out of the form body.
     */
    @PATCH("/api/me")
    @FormUrlEncoded
    suspend fun patchUserAvatar(
        @Field("avatar_key") uploadSignaturesKey: String?
    ): Me

}
