/*
 * Gson model whose parameters all have defaults, so a reply without these keys leaves an empty app
 * id.
 */
package com.zendevia.oto.kit.internal

import com.google.gson.annotations.SerializedName

internal data class VideoCallClientConfig(
    @SerializedName("multi_stream_config") var settings: Settings = Settings()
) {
    data class Settings(
        @SerializedName("agora_app_id") val appId: String = ""
    )
}
