/*
 * Retrofit interface for the upload flow. fetchUploadSignature sends filename, MIME type and actor
 * id as a form and gets the signature back. The upload methods post to an absolute URL supplied by
 * the caller, either as separate multipart fields or as one prebuilt body.
 */
package com.zendevia.oto.tc.file

import com.zendevia.oto.common.di.annotation.Api
import kotlin.Unit
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

@Api(group = "firework")
internal interface FileService {

    @FormUrlEncoded
    @POST("/api/one_to_one/upload_signatures")
    fun fetchUploadSignature(
        @Field("filename") filename: String,
        @Field("mime_type") mimeType: String,
        @Field("actor_id") agentId: String
    ): Call<UploadSignature>

    @Multipart
    @POST
    fun uploadFile(
        @Url url: String,
        @Part("Content-Type") mimeType: String,
        @Part("key") key: String,
        @Part("acl") acl: String,
        @Part("policy") policy: String,
        @Part("x-amz-credential") credential: String,
        @Part("x-amz-algorithm") algorithm: String,
        @Part("x-amz-date") date: String,
        @Part("x-amz-signature") signature: String,
        @Part("file") fileBody: RequestBody
    ): Call<Unit>

    @POST
    fun uploadFile2(@Url url: String, @Body body: RequestBody): Call<Unit>
}
