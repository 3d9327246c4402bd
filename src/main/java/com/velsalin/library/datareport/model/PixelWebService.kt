/*
 * Retrofit pixel API: one GET takes the track path as @Url and the event fields as query
 * parameters, with the host from FwPixelHost.
 */
package com.velsalin.library.datareport.model

import com.velsalin.library.network.http.VarHost
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

@VarHost(FwPixelHost::class)
interface PixelWebService {
    @GET
    fun reportVisitorEvent(@Url url: String, @QueryMap reportParam: Map<String, String>): Call<String>
}
