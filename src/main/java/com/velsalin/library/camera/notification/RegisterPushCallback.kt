/*
 * Internal callback whose onSuccess receives a result string and whose onFailure receives the
 * exception.
 */
package com.velsalin.library.camera.notification

internal interface RegisterPushCallback {
    fun onSuccess(result: String)
    fun onFailure(error: Exception)
}
