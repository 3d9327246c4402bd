/*
 * Starts an activity for an Intent and passes its ActivityResult through unchanged. If no activity
 * can handle the Intent, it returns a result with code -1000 and no data instead of throwing.
 */
package com.velsalin.library.camera.util.internal

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

internal class ForResult(
    input: Intent
) : ResultLauncher<Intent, ActivityResult, ActivityResult>(
    ActivityResultContracts.StartActivityForResult(), input, { it }) {
    override fun transformException(throwable: Throwable): ActivityResult {
        return if (throwable is ActivityNotFoundException) {
            // No activity can handle the intent: report it as a failed result.
            return ActivityResult(-1000, null)
        } else {
            // Any other failure goes to the base class's handling.
            super.transformException(throwable)
        }
    }
}
