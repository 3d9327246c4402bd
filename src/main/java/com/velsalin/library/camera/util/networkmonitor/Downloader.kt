package com.velsalin.library.camera.util.networkmonitor

import java.io.InputStream
import java.net.HttpURLConnection

/**
 * The download side of a speed test; like Uploader, a lambda can implement it.
 */
fun interface Downloader {
    fun testDownload(block: (HttpURLConnection, InputStream) -> Unit)
}
