/*
 * Immutable wrapper holding a single client string, compared by value.
 */
package com.velsalin.library.camera.framework.auth.model

data class Client(val client: String)
