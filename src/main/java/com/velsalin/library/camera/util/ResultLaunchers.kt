package com.velsalin.library.camera.util

import android.content.Context
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType
import androidx.fragment.app.Fragment
import com.velsalin.library.camera.util.internal.ForPermissions
import com.velsalin.library.camera.util.internal.ResultLauncher
import com.velsalin.library.camera.util.internal.createPickMediaLauncher
import com.velsalin.library.camera.util.internal.createTakePictureLauncher

/**
 * launch() returns the permissions that were not granted, empty when all are. Must be called
 * before the fragment is created.
 */
fun forPermissions(
    fragment: Fragment,
    permissions: Array<String>
): ResultLauncher<Array<String>, Map<String, Boolean>, Array<String>> =
    ForPermissions(permissions).register(fragment) { fragment.context }

/**
 * As above, but launched through ResultHelperActivity, so it needs no fragment.
 */
fun forPermissions(vararg permissions: String): ResultLauncher<Array<String>, Map<String, Boolean>, Array<String>> =
    ForPermissions(arrayOf(*permissions))

/**
 * launch() returns the picked media, or null when nothing was picked.
 */
fun forMedia(fragment: Fragment, mediaType: VisualMediaType): ResultLauncher<PickVisualMediaRequest, Uri?, Uri?> =
    createPickMediaLauncher(mediaType).register(fragment) { fragment.context }

/**
 * launch() returns the Uri of the new photo, or null when none was taken.
 */
fun takePicture(fragment: Fragment, context: Context): ResultLauncher<Uri, Boolean, Uri?> =
    createTakePictureLauncher(context).register(fragment) { fragment.context }
