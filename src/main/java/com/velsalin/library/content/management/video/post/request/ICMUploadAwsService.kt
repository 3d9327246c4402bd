/*
 * Sends raw file bytes with a PUT to a URL supplied per call. An absolute @Url replaces the base
 * host, and the response body is read as a String.
 */
package com.velsalin.library.content.management.video.post.request

import com.velsalin.library.camera.framework.auth.http.Guest
import com.velsalin.library.network.http.VarHost
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

@VarHost(CMHostFetcher::class)
interface ICMUploadAwsService {

    @Guest
    @PUT
    suspend fun uploadFile(@Url url: String, @Body requestBody: RequestBody): String
}
