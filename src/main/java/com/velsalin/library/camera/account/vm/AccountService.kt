/*
 * Retrofit endpoints for avatar uploads, with the host chosen at runtime by CMHostFetcher through
 * VarHost. fetchUploadAvatarSignatures posts form fields and returns UploadSignatures.
 */
package com.velsalin.library.camera.account.vm

import com.velsalin.library.camera.framework.auth.http.Guest
import com.velsalin.library.content.management.video.post.model.UploadSignatures
import com.velsalin.library.content.management.video.post.request.CMHostFetcher
import com.velsalin.library.network.http.VarHost
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

@VarHost(CMHostFetcher::class)
interface AccountService {

    /**
     * Takes a full URL at call time and returns Response, so HTTP error statuses come back to be
     * checked rather than thrown.
     */
    @Guest
    @PUT
    suspend fun uploadFile(
        @Url
        url: String,
        @Body
        requestBody: RequestBody
    ): Response<Unit>


    @FormUrlEncoded
    @POST("/api/upload_signatures")
    suspend fun fetchUploadAvatarSignatures(
        @Field("filename") filename: String,
        @Field("mime_type") mimeType: String,
    ): UploadSignatures
}
