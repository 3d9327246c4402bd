/*
 * Retrofit interface that fetches the user text snippets of one chat channel within a business,
 * with both ids filled into the URL path.
 */
package com.zendevia.oto.tc.snippet

import com.zendevia.oto.common.di.annotation.Api
import com.zendevia.oto.common.network.Auth
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

@Api(group = "firework")
internal interface SnippetService {

    @Auth
    @GET("/api/bus/{business_id}/chat_channels/{chat_channel_id}/user_snippets")
    fun getTextSnippetsConfig(
        @Path("business_id") businessId: String,
        @Path("chat_channel_id") chatChannelId: String
    ): Call<List<TextSnippet>>
}
