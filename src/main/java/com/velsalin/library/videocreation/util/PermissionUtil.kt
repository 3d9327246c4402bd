/*
 * Checks a set of runtime permissions for an Activity and, if any is missing, requests the whole
 * set under REQUEST_CODE. A false return means a request was started, not that the user refused;
 * the answer arrives later in the activity's permission result callback.
 */
package com.velsalin.library.videocreation.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    const val REQUEST_CODE = 99999
    /**
     * An empty array counts as all granted.
     */
    private fun isPermissionsGranted(activity: Activity, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun checkPermissions(activity: Activity, permissions: Array<String>): Boolean {
        if (isPermissionsGranted(activity, permissions)) {
            return true
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
            return false
        }
    }
}
