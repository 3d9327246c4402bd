/*
 * Keeps the account screen's state in one StateFlow and uploads a new avatar. Each update method
 * swaps the state for a copy with one field changed, so stateFlow collectors see every change.
 * uploadAvatar, on the IO dispatcher, compresses the image into a cache file, gets upload
 * signatures, PUTs the file, then patches the account with the signature key and stores the
 * returned avatar URL.
 */
package com.velsalin.library.camera.account.vm

import android.content.Context
import android.net.Uri
import android.util.Size
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.util.compressTo
import com.velsalin.library.camera.util.syncResolveMeta
import com.velsalin.library.content.management.util.MediaUtil
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class AccountViewModel : ViewModel() {

    private val service by lazy { ServiceManager.getService(AccountService::class.java) }

    private val viewState =
        MutableStateFlow(AccountState())
    val stateFlow = viewState.asStateFlow()

    fun updateTheme(darkTheme: Boolean = false) {
        viewState.value = viewState.value.copy(darkTheme = darkTheme)
    }

    fun updateUsername(username: String?) {
        viewState.value = viewState.value.copy(username = username)
    }

    fun updateDisplayLanguage(displayLanguage: DisplayLanguage = DisplayLanguage.English) {
        viewState.value = viewState.value.copy(displayLanguage = displayLanguage)
    }

    fun updateVersionName(versionName: String?) {
        viewState.value = viewState.value.copy(versionName = versionName)
    }

    fun updateVersionCode(versionCode: Long?) {
        viewState.value = viewState.value.copy(versionCode = versionCode)
    }

    fun updateAvatar(avatarUrl: String?) {
        viewState.value = viewState.value.copy(avatarUrl = avatarUrl)
    }

    /**
     * Yields true only when both the upload and the avatar patch succeed; a non-success response,
     * a null patch result or any thrown exception yields false.
     */
    suspend fun uploadAvatar(context: Context, input: Uri) = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            val compressUri = compressAvatar(context, input)
            try {
            // A missing name or MIME type becomes an empty string for the signature request.
            val meta = compressUri.syncResolveMeta(context)

            //上传文件
            val signatures = service.fetchUploadAvatarSignatures(meta.name.orEmpty(), meta.mimeType.orEmpty())
            val requestBody =
                MediaUtil.asRequestBody(
                    compressUri,
                    context.contentResolver,
                    meta.mimeType?.toMediaTypeOrNull(),
                    meta.length
                )
            val response = service.uploadFile(signatures.putUrl, requestBody)
            // Returns false without patching the account; the finally block still removes the
            // compressed copy.
            if (!response.isSuccessful) return@withContext false

            //更新头像
            Api.patchMeAvatar(signatures.key)?.apply {
                // Inside apply, avatarUrl resolves to the patch result's property, not to the
                // state's.
                updateAvatar(avatarUrl)
            } ?: return@withContext false

            return@withContext true
            } finally {
                // Deletes the temporary compressed file only when compression produced a new Uri,
                // and ignores any failure of that delete.
                if (compressUri != input) kotlin.runCatching { context.contentResolver.delete(compressUri, null, null) }
            }
        }.onFailure {

            return@withContext false
        }
        return@withContext false
    }

    private fun compressAvatar(context: Context, input: Uri): Uri {
        val path = context.externalCacheDir ?: context.cacheDir
        // The timestamp name gives each upload its own file, in external cache or in internal
        // cache when external is unavailable.
        val file = path.resolve("${System.currentTimeMillis()}.jpg")
        val cameraURI = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        return input.compressTo(context, cameraURI, Size(512, 512))
    }
}
