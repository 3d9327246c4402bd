/*
 * Runs a short-lived activity that asks for screen-capture consent and hands the outcome, keyed by
 * the caller's request code, to RuntimeFor.onResult. requestCapture packs the code into the
 * intent, onCreate reads it and launches the MediaProjectionManager capture intent, and
 * onActivityResult relays the answer; every path that reports a result also calls finish.
 */
package com.velsalin.broadcast.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity

/**
 * Requests the screen capture permission and forwards the result to [RuntimeFor].
 */
internal class ScreenCaptureHelper : AppCompatActivity() {

    companion object {
        private const val REQUEST_CODE = "request_code"

        /**
         * These codes are negative so they stay apart from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_GET_MEDIA_PROJECT_MANAGER_FAILED = -100
        const val RESULT_START_SCREEN_CAPTURE_INTENT_FAILED = -200
        const val RESULT_REQUEST_CODE_NOT_MATCH = -300

        fun requestCapture(context: Context, requestCode: Int) {
            val intent = Intent(context, ScreenCaptureHelper::class.java)
            intent.putExtra(REQUEST_CODE, requestCode)
            // A non-activity context, such as a service, needs FLAG_ACTIVITY_NEW_TASK to start an
            // activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var requestCode = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 doubles as the missing-extra marker, so a caller that passes -1 as its request code
        // is rejected too.
        requestCode = intent.getIntExtra(REQUEST_CODE, -1)
        if (requestCode == -1) {
            throw RuntimeException("request_code missing.")
        }

        val mediaProjectionManager = getSystemService(MediaProjectionManager::class.java)
        if (mediaProjectionManager == null) {
            RuntimeFor.onResult(requestCode,
                ActivityResult(RESULT_GET_MEDIA_PROJECT_MANAGER_FAILED, null))
            finish()
        } else {
            val intent = mediaProjectionManager.createScreenCaptureIntent()
            // A false return means no activity was started, so the failure is reported at once.
            if (!startActivityIfNeeded(intent, requestCode)) {
                RuntimeFor.onResult(requestCode,
                    ActivityResult(RESULT_START_SCREEN_CAPTURE_INTENT_FAILED, null))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for any other code is still reported under that code, but as
        // RESULT_REQUEST_CODE_NOT_MATCH with no data.
        if (requestCode == this.requestCode) {
            RuntimeFor.onResult(requestCode, ActivityResult(resultCode, data))
        } else {
            RuntimeFor.onResult(requestCode,
                ActivityResult(RESULT_REQUEST_CODE_NOT_MATCH, null))
        }
        finish()
    }

}
