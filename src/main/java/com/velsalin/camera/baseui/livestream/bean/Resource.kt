package com.velsalin.camera.baseui.livestream.bean

/**
 * A request's outcome with its data on success and its error message on failure.
 */
data class Resource<out T>(val status: ApiStatus, val data: T?, val message: String? = null)
