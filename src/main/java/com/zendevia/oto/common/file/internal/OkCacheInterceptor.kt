/*
 * Intercepts OkHttp calls that carry a File-Key header and stores each successful response body in
 * the FileManager under that key. The key's meta is resolved before writing. The network body is
 * replaced by a stream read back from the stored file's uri only when no file exists yet and the
 * write reports true.
 */
package com.zendevia.oto.common.file.internal

import android.app.Application
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.common.util.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.buffer
import okio.source
import java.io.OutputStream

/**
 * Request header naming the storage key; a call opts into caching only when this header is
 * present.
 */
internal const val FILE_KEY = "File-Key"
internal const val CONTENT_TYPE = "Content-Type"

/**
 * Requests carrying a [FILE_KEY] header have their body written to the [FileManager]
 * under that key and, once written, are answered from the stored file.
 */
internal class OkCacheInterceptor : Interceptor {

    private val logger = Logger.getLogger("FileManager")
    /**
     * Both lazies resolve their dependency once, on first use, under a lock so that concurrent
     * calls share one instance.
     */
    private val context: Application by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(Application::class, null, emptyArgs())
    }
    private val manager: FileManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(FileManager::class, null, emptyArgs())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val key = request.header(FILE_KEY) ?: return chain.proceed(request)
        // The key is stripped so the request passed down the chain no longer carries it.
        val newRequest = request.newBuilder().removeHeader(FILE_KEY).build()
        var response = chain.proceed(newRequest)
        logger.v { "response: ${response.isSuccessful}, ${response.code}, ${response.message}, ${response.body}" }
        if (response.isSuccessful && response.body != null) {
            val writeRequest = CacheRequest(key, response)
            val meta = manager.syncResolveMeta(writeRequest)
            logger.v {
                """
            process: 
            meta=$meta
            key=$key
            request=$request
            newRequest=$newRequest
            response=$response
            response.header=${response.headers}
            response.protocol=${response.protocol}
            response.body=${response.body}
            request.tag=${request.tag()}
            string.tag(String)=${request.tag(String::class.java)}
                """.trimIndent()
            }
            if (!meta.isExists) {
                // A null or false result leaves the original network response in place.
                if (manager.syncWrite(writeRequest) == true) {
                    val contentType = response.body?.contentType()
                    // This stays -1 when the body is missing or its length is unknown, and the
                    // rebuilt body then reports its length as unknown.
                    val contentLength = response.body?.contentLength() ?: -1L
                    logger.d {
                        "write $request succeed: Content-Type=$contentType, contentLength=$contentLength"
                    }
                    response = response.newBuilder()
                        .body(
                            context.contentResolver.openInputStream(meta.uri)
                                ?.source()
                                ?.buffer()
                                ?.asResponseBody(contentType, contentLength)
                        )
                        .build()
                }
            }
        }
        return response
    }

    private class CacheRequest(
        override val key: String,
        private val response: Response,
    ) : FileManager.WriteRequest<Boolean> {

        override fun onWrite(output: OutputStream): Boolean {
            // The non-null assertion relies on the body check made before this request was built;
            // use closes the stream once dump returns.
            response.body!!.byteStream().use { input ->
                input.dump(output)
            }
            // Any failure inside dump surfaces as an exception, so the result is true whenever
            // control reaches here.
            return true
        }
    }
}
