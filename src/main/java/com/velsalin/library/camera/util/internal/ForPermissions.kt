/*
 * Asks only for the runtime permissions not yet granted and returns the names still denied, or an
 * empty array when there was nothing to ask.
 */
package com.velsalin.library.camera.util.internal

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

internal class ForPermissions(
    permissions: Array<String>
) : ResultLauncher<Array<String>, Map<String, Boolean>, Array<String>>(
    ActivityResultContracts.RequestMultiplePermissions(),
    permissions, { result -> // addtional transform for multiple permissions.
        result.filter { !it.value }.map {
            it.key
        }.toTypedArray()
    }) {

    override suspend fun launch(
        input: Array<String>,
        launcher: ActivityResultLauncher<Array<String>>,
        provide: () -> Context?
    ): Array<String> {
        // A context is needed to check the current grants, so without one the request fails.
        val context = provide() ?: throw RuntimeException("context is null.")
        val realRequest = input.filter {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) != PackageManager.PERMISSION_GRANTED
        }
        // If every permission is already granted, nothing is launched and the empty array matches
        // an all-granted result.
        if (realRequest.isEmpty()) {
            return arrayOf()
        }
        return performLaunch(realRequest.toTypedArray(), launcher)
    }
}
