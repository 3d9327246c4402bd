/*
 * Builds preconfigured launchers for picking one or several photos or videos and for taking a
 * photo, each pairing an Activity Result contract with its fixed input and a function mapping the
 * contract's output to the launcher's result. The pickers pass their URIs through unchanged, while
 * the camera launcher maps its success flag to the URI it prepared.
 */
package com.velsalin.library.camera.util.internal

import android.content.Context
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import androidx.core.content.FileProvider

/**
 * PickMultipleVisualMedia requires maxItems above one, so a single-item pick belongs in
 * createPickMediaLauncher.
 */
internal fun createPickMultipleMediaLauncher(
    maxItems: Int,
    mediaType: VisualMediaType
): ResultLauncher<PickVisualMediaRequest, List<Uri>, List<Uri>> {
    return ResultLauncher(
        PickMultipleVisualMedia(maxItems),
        PickVisualMediaRequest.Builder().setMediaType(mediaType).build(),
        { it }
    )
}

internal fun createPickMediaLauncher(
    mediaType: VisualMediaType
): ResultLauncher<PickVisualMediaRequest, Uri?, Uri?> {
    return ResultLauncher(
        PickVisualMedia(),
        PickVisualMediaRequest.Builder().setMediaType(mediaType).build(),
        { it }
    )
}

internal fun createTakePictureLauncher(
    context: Context
): ResultLauncher<Uri, Boolean, Uri?> {
    // The photo is written to a cache file shared with the camera app through the FileProvider.
    val dir = context.externalCacheDir ?: context.cacheDir
    // The millisecond timestamp names the file, so two launchers created in the same millisecond
    // share one path.
    val file = dir.resolve("${System.currentTimeMillis()}.jpg")
    // The authority must match a provider declared in the manifest, and the chosen directory must
    // be among its configured paths, or getUriForFile throws.
    val imageUri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        file
    )
    // TakePicture reports only success, so true yields the prepared imageUri and false yields
    // null.
    return ResultLauncher(
        TakePicture(),
        imageUri,
        { if (it) imageUri else null }
    )
}
