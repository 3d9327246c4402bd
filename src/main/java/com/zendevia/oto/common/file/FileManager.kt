package com.zendevia.oto.common.file

import android.content.Context
import android.net.Uri
import android.util.Size
import com.zendevia.oto.common.di.annotation.Singleton
import com.zendevia.oto.common.file.internal.FileManagerImpl
import com.zendevia.oto.common.file.internal.generateDiskCacheKey
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton(FileManagerImpl::class)
interface FileManager {
  companion object {
    /***
     * Creating the key for the cachedFile
     *
     * For example the key can be generated like that:
     * ```
     * val url = "https://www.example.com/path/to/file.txt"
     * val key = FileManager.generateKey(context, Uri.parse(url), "filename", "mimeType")
     * ```
     * @param context - Context used for uri
     * @param uri - possibly network uri used for calculation key
     * @param filename - optional filename
     * @param mimeType - optional mime type
     */
    fun generateKey(
      context: Context,
      uri: Uri,
      filename: String = "",
      mimeType: String = ""
    ): String = generateDiskCacheKey(context, uri, filename, mimeType)

    /***
     * Creating the key for the cachedFile
     *
     * For example the key can be generated like that:
     * ```
     * val url = "https://www.example.com/path/to/file.txt"
     * val key = FileManager.generateKey(url, "filename", "mimeType")
     * ```
     * @param url - possibly network uri used for calculation key
     * @param filename - optional filename
     * @param mimeType - optional mime type
     */
    fun generateKey(
      url: String,
      filename: String = "",
      mimeType: String = ""
    ): String = generateDiskCacheKey(filename, url, mimeType)
  }

  /***
   * Resolves the [Meta] of the requested file in coroutine [Dispatchers.IO]
   *
   * @param request - the request whose key identifies the file
   */
  suspend fun resolveMeta(request: Request): Meta = withContext(Dispatchers.IO) {
    // withContext moves the blocking sync call onto Dispatchers.IO, so this can be called from the
    // main thread. The read, write and readOrWrite wrappers below do the same.
    syncResolveMeta(request)
  }

  /**
   * @see resolveMeta
   * Sync function must run on background thread
   */
  fun syncResolveMeta(request: Request): Meta

  /**
   * The function that will read data in coroutine [Dispatchers.IO]
   * @param request - the request whose [ReadRequest.onRead] is executed in IO thread with the available [InputStream]
   */
  suspend fun <T> read(request: ReadRequest<out T>): T? = withContext(Dispatchers.IO) {
    syncRead(request)
  }

  /***
   * function were we read from [InputStream] and convert it to [T]
   * Sync function must run on background thread
   */
  fun <T> syncRead(request: ReadRequest<out T>): T?

  /***
   * The function that will write data in coroutine the Dispatchers.Io
   * @param request - the request whose [WriteRequest.onWrite] is executed in IO thread with the available [OutputStream]
   */
  suspend fun <T> write(request: WriteRequest<out T>): T? = withContext(Dispatchers.IO) {
    syncWrite(request)
  }

  /***
   * The function were we write data from [OutputStream] and convert it to [T]
   * Sync function must run on background thread
   */
  fun <T> syncWrite(request: WriteRequest<out T>): T?

  /***
   * The function that will selectively write OR read data in coroutine the Dispatchers.Io
   *
   * @param request - the request executed in IO thread with the available both input and out streams
   */
  suspend fun <T, R> readOrWrite(request: R): T? where
      /**
       * R must implement both ReadRequest and WriteRequest, so one object carries both callbacks
       * under a single key. The result type T comes only from the read side.
       */
      R : ReadRequest<out T>, R : WriteRequest<*> = withContext(Dispatchers.IO) {
    syncReadOrWrite(request)
  }

  /***
   * The function were we write data from [OutputStream] or read from [InputStream] and convert it to [T]
   * Sync function must run on background thread
   */
  fun <T, R> syncReadOrWrite(
    request: R
  ): T? where R : ReadRequest<out T>, R : WriteRequest<*>

  /**
   * Sealed, so the four data classes below are the only implementations, and a when over Meta
   * needs no else branch.
   */
  sealed interface Meta : FileMeta {
    override val length: Long
    override val name: String
    override val mimeType: String
    override val uri: Uri
    val isExists: Boolean
    val isValid: Boolean
  }

  /**
   * Unlike the image, video and audio metas, isValid defaults to true here. length defaults to -1
   * when not given, as duration does in VideoMeta and AudioMeta.
   */
  data class CommonMeta(
    override val uri: Uri,
    override val isValid: Boolean = true,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
  ) : Meta

  data class ImageMeta(
    override val uri: Uri,
    override val isValid: Boolean = false,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
    val size: Size? = null
  ) : Meta

  data class VideoMeta(
    override val uri: Uri,
    override val isValid: Boolean = false,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
    val size: Size? = null,
    val duration: Long = -1
  ) : Meta

  data class AudioMeta(
    override val uri: Uri,
    override val isValid: Boolean = false,
    override val isExists: Boolean = false,
    override val name: String = "",
    override val mimeType: String = "",
    override val length: Long = -1,
    val duration: Long = -1
  ) : Meta

  /**
   * Sealed, so every Request made elsewhere has to come through ReadRequest or WriteRequest, which
   * can be implemented anywhere.
   */
  sealed interface Request {
    /**
     * The key identifies the file that resolveMeta, read and write act on.
     */
    val key: String
  }

  /**
   * When called through read, onRead runs on the IO thread, and its return value becomes the
   * result of read.
   */
  interface ReadRequest<T> : Request {
    fun onRead(input: InputStream): T
  }

  /**
   * When called through write, onWrite runs on the IO thread, and its return value becomes the
   * result of write.
   */
  interface WriteRequest<T> : Request {
    fun onWrite(output: OutputStream): T
  }
}
