/*
 * Declares the Retrofit feature-flag endpoints, with the host taken from FwTVHost. Both calls pass
 * the user and business as query parameters. The single-flag call puts the flag name in the path;
 * the other returns all flags as a raw map.
 */
package com.velsalin.library.featureflag.camera.api

import com.velsalin.library.featureflag.camera.api.models.SingleFeatureFlagRes
import com.velsalin.library.network.http.VarHost
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@VarHost(FwTVHost::class)
interface WebService {
    @GET("api/feature_flags/{flagName}")
    suspend fun getFeatureFlag(
        @Path("flagName") flagName: String,
        @Query("user") user: String,
        @Query("business") business: String
    ): SingleFeatureFlagRes

    @GET("api/feature_flags")
    suspend fun getFeatureFlags(
        @Query("user") user: String,
        @Query("business") business: String
    ): Map<String, Any>
}
