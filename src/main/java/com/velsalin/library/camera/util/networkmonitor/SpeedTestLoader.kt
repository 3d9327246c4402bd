/*
 * Runs download and upload measurements against one test point: each call opens a connection to
 * that point's /download or /upload path and passes it with its stream to the caller's block,
 * closing the stream afterward.
 */
package com.velsalin.library.camera.util.networkmonitor

import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URI

class SpeedTestLoader(private val testPoint: URI) : BaseSpeedTest(), Downloader, Uploader {

    override fun testDownload(block: (HttpURLConnection, InputStream) -> Unit) =
        getConnection(buildUri(path = "/download", host = testPoint.host, port = testPoint.port)).let { c ->
            c.requestMethod = "GET"
            c.inputStream.use { s -> block(c, s) }
        }

    override fun testUpload(block: (HttpURLConnection, OutputStream) -> Unit) =
        getConnection(buildUri(path = "/upload", host = testPoint.host, port = testPoint.port)).let { c ->
            c.doOutput = true
            c.requestMethod = "POST"
            c.outputStream.use { s -> block(c, s) }
        }
}
