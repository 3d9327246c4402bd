/*
 * Downloads a URL with an HTTP GET into a caller-supplied output stream, acting as a FileManager
 * write request whose key is derived from the URL. onWrite opens a connection wrapped by Firebase
 * Performance monitoring, applies the headers and requires a 200 response. It then hands the
 * buffered streams and the advertised length to the inherited copy. Listener callbacks run in a
 * fixed order: onStart, then onSuccess or onFailed, then onCompleted from the finally block.
 */
package com.zendevia.oto.common.file

import android.util.Log
import com.zendevia.oto.common.file.internal.safeClose
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

open class DownloadRequest(
    protected val httpUrl: String,
    protected val headers: Map<String, List<String>> = emptyMap(),
    override val key: String = FileManager.generateKey(httpUrl)
) : ProgressRequest(), FileManager.WriteRequest<Boolean> {

    /**
     * Lets callers fold a filename and MIME type into the key; empty strings are passed when they
     * are omitted.
     */
    constructor(
        httpUrl: String,
        filename: String = "",
        mimeType: String = "",
        headers: Map<String, List<String>> = emptyMap()
    ) : this(httpUrl, headers, FileManager.generateKey(httpUrl, filename, mimeType))

    override fun onWrite(output: OutputStream): Boolean {
        var inputStream: InputStream? = null
        var urlConnection: HttpURLConnection? = null
        try {
            log(Log.VERBOSE) { "download($key) start: $httpUrl" }
            callListener { onStart(httpUrl) }
            val connection = FirebasePerfUrlConnection.instrument(URL(httpUrl).openConnection()) as HttpURLConnection
            urlConnection = connection

            connection.requestMethod = "GET"

            // addRequestProperty is called once per value, so a header with several values is sent
            // repeatedly instead of each value replacing the last.
            headers.forEach { (key, values) ->
                values.forEach { connection.addRequestProperty(key, it) }
            }
            connection.connect()

            // Any status other than 200, such as 206 or 304, becomes an exception and takes the
            // failure path.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("code=${connection.responseCode}, message=${connection.responseMessage}")
            }

            // A missing or non-numeric header, e.g. "abc", yields -1 for the length handed to
            // copy.
            val contentLength = connection.getHeaderField("content-length")
                ?.toLongOrNull() ?: -1L

            val input = connection.inputStream
            inputStream = if (input is BufferedInputStream) {
                input
            } else {
                BufferedInputStream(input, 8192)
            }

            copy(
                httpUrl,
                inputStream,
                if (output is BufferedOutputStream) output else BufferedOutputStream(output),
                contentLength
            )
            log(Log.INFO) { "download($key) succeed: $httpUrl" }
            callListener { onSuccess(httpUrl) }
        } catch (ioe: Throwable) {
            log(Log.ERROR) { "download($key) failed: $httpUrl\n\t${Log.getStackTraceString(ioe)}" }
            callListener { onFailed(httpUrl, ioe) }
            throw ioe
        } finally {
            // Only the input and the connection are released here, and the output stays with the
            // caller; a failing disconnect is swallowed so it cannot replace the original
            // exception.
            inputStream?.safeClose()
            runCatching { urlConnection?.disconnect() }
            log(Log.VERBOSE) { "download($key) completed: $httpUrl" }
            callListener { onCompleted(httpUrl) }
        }
        return true
    }
}
