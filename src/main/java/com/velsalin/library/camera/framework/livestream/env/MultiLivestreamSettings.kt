/*
 * Multi-stream settings; Gson fills the nullable appId from agora_app_id.
 */
package com.velsalin.library.camera.framework.livestream.env

import com.google.gson.annotations.SerializedName

data class MultiLivestreamSettings(@SerializedName("agora_app_id") val appId: String?) {



}
