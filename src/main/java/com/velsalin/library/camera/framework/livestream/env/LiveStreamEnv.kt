/*
 * Livestream environment holder; Gson maps multi_stream_config JSON onto multiHostConfig.
 */
package com.velsalin.library.camera.framework.livestream.env

import com.google.gson.annotations.SerializedName

data class LiveStreamEnv(@SerializedName("multi_stream_config") var multiHostConfig:MultiLivestreamSettings?)  {



}
