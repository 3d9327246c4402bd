/*
 * Gson body holding a server URL, a stream key and a provider. provider has no SerializedName, so
 * Gson writes it under its property name.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class CreateMultiStreamRequest(@SerializedName("server_url") val serverUrl: String,
                                    @SerializedName("stream_key") val streamKey: String,
                                    val provider: String)
