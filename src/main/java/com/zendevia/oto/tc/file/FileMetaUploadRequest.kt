/*
 * Uploads a file identified by a content URI in two steps. First, prepare() asks the server for an
 * upload signature and derives the request key from it. Then onRead posts the file to the
 * signature's postUrl, telling the progress listener about start, success or failure, and
 * completion. The signature and key are written once, under a mutex, and shared by all later
 * calls. The key getter and onRead throw until prepare has succeeded. onWrite copies the file's
 * bytes from the content resolver into a given stream.
 */
package com.zendevia.oto.tc.file

import android.content.Context
import android.util.Log
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.common.file.FileMeta
import com.zendevia.oto.common.file.ProgressRequest
import com.zendevia.oto.common.file.internal.dump
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal class FileMetaUploadRequest(
    private val meta: FileMeta,
    private val context: Context
) : ProgressRequest(),
    FileManager.ReadRequest<UploadSignature>,
    FileManager.WriteRequest<Boolean> {

    /**
     * Stays null until prepare succeeds, so the key getter throws before then.
     */
    private var _key: String? = null

    /**
     * Resolved on first use; the synchronized lazy lets concurrent first calls share one
     * initialization.
     */
    private val service: FileService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(FileService::class, null, emptyArgs())
    }

    private fun getAgentId(): String {
        return Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id
    }

    /**
     * Serializes prepare so at most one signature request is in flight at a time.
     */
    private val lock = Mutex()
    var signature: UploadSignature? = null
        private set

    private fun getRequireSignature(): UploadSignature {
        return requireNotNull(signature) { "prepare must first execute successfully" }
    }

    override val key: String
        get() = requireNotNull(_key) { "prepare must be called first" }

    val isPrepared: Boolean
        get() = signature != null

    // Fetches the upload signature once; concurrent callers wait on the lock and reuse the result
    suspend fun prepare(): UploadSignature? = signature ?: lock.withLock {
        // Checked again inside the lock, so a caller that waited while another caller fetched gets
        // the stored signature without a second request.
        signature ?: withContext(Dispatchers.IO) {
            // Any exception becomes null. Because signature then stays null, a later prepare call
            // retries the request.
            runCatching {
                requestUploadSignature(meta)?.also {
                    signature = it
                    _key = FileManager.generateKey(it.key, meta.name, meta.mimeType)
                }
            }.getOrNull()
        }
    }

    @Throws(IOException::class)
    private fun requestUploadSignature(meta: FileMeta): UploadSignature? {
        // execute() blocks, which is why prepare runs it on Dispatchers.IO. For a non-2xx response
        // body() is null, so prepare returns null.
        return service.fetchUploadSignature(
            meta.name,
            meta.mimeType,
            getAgentId()
        ).execute().body()
    }

    override fun onWrite(output: OutputStream): Boolean {
        // Returns false when the resolver gives no stream; use closes the input even if dump
        // throws.
        val input = context.contentResolver.openInputStream(meta.uri) ?: return false
        input.use {
            it.dump(output)
        }

        return true
    }

    override fun onRead(input: InputStream): UploadSignature {
        // Throws IllegalArgumentException unless prepare has succeeded.
        val signature = getRequireSignature()
        log(Log.VERBOSE) { "upload($key) start: ${signature.postUrl}" }
        try {
            callListener { onStart(signature.postUrl) }
            val response = service.uploadFile2(
                signature.postUrl,
                signature.asRequestBody(meta, createFileBody(input))
            ).execute()

            // execute() throws only for transport errors, so HTTP error codes are turned into an
            // IOException here and reported through onFailed like any other failure.
            if (!response.isSuccessful) {
                throw IOException("upload file failed: code=${response.code()}, message=${response.message()}")
            }

            callListener { onSuccess(signature.postUrl) }
        } catch (e: Throwable) {
            log(Log.ERROR) { "upload($key) failed: ${signature.postUrl}\n\t${Log.getStackTraceString(e)}" }
            callListener { onFailed(signature.postUrl, e) }
            throw e
        } finally {
            log(Log.VERBOSE) { "upload($key) completed: ${signature.postUrl}" }
            callListener { onCompleted(signature.postUrl) }
        }

        return signature
    }

    private fun createFileBody(input: InputStream): RequestBody {
        val signature = getRequireSignature()

        return object : RequestBody() {
            // The declared length comes from meta and is not measured from the stream.
            override fun contentLength(): Long = meta.length

            override fun contentType(): MediaType? {
                return meta.mimeType.toMediaTypeOrNull()
            }

            // The input is consumed while the body is written, with postUrl and meta.length passed
            // to the inherited copy.
            override fun writeTo(sink: BufferedSink) {
                copy(
                    signature.postUrl,
                    input,
                    sink.outputStream(),
                    meta.length
                )
            }
        }
    }

    override fun toString(): String {
        return "FileMetaUploadRequest(meta=$meta, context=$context, signature=$signature, key='$_key')"
    }
}
