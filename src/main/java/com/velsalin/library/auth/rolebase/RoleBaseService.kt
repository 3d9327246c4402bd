/*
 * Retrofit interface that fetches one Member record by business id and user id, both as path
 * segments, under the host given by the VarHost annotation.
 */
package com.velsalin.library.auth.rolebase

import com.velsalin.library.auth.api.FwTVHost
import com.velsalin.library.camera.framework.base.model.Member
import com.velsalin.library.network.http.VarHost

import retrofit2.http.GET
import retrofit2.http.Path

@VarHost(FwTVHost::class)
interface RoleBaseService {
    @GET("/api/bus/{businessId}/members/{userId}")
    suspend fun getMemberByBid(
        @Path("businessId") businessId: String,
        @Path("userId") userId: String,
    ): Member
}
