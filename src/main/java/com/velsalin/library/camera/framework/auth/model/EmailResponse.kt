/*
 * Wraps the list under the JSON emails key for Gson parsing.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

data class EmailResponse(
    @SerializedName("emails")
    val emails: List<Email>
)
