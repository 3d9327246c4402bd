/*
 * Single-method interface, so a lambda can serve as an upload test.
 */
package com.velsalin.library.camera.util.networkmonitor

import java.io.OutputStream
import java.net.HttpURLConnection

fun interface Uploader {
    fun testUpload(block: (HttpURLConnection, OutputStream) -> Unit)
}
