/*
 * Runs an action registered with ResultHelper inside a short-lived activity so that it can receive
 * activity results. launch passes the request code as an extra; onCreate checks ResultHelper knows
 * the code and runs its action in the lifecycle scope; onActivityResult hands the matching result
 * to ResultHelper and finishes.
 */
package com.velsalin.library.camera.util.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ResultHelperActivity : ComponentActivity() {
    /**
     * Read once from the intent; -1 means no code was passed.
     */
    private val requestCode by lazy { intent.getIntExtra(REQUEST_CODE, -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing or unknown codes finish at once, before any action runs.
        if (!isValidRequest()) return finish()

        lifecycleScope.launch {
            // True means no result is awaited, so the activity finishes; false keeps it open for
            // onActivityResult.
            if (ResultHelper.performAction(this@ResultHelperActivity, requestCode)) {
                this@ResultHelperActivity.finish()
            }
        }
    }

    private fun isValidRequest(): Boolean = requestCode != -1 && ResultHelper.containsRequestCode(requestCode)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other codes are ignored and leave the activity open.
        if (this.requestCode == requestCode) {
            ActivityResult(resultCode, data).also { activityResult ->
                ResultHelper.deliver(requestCode, activityResult)
            }
            finish()
        }
    }

    companion object {
        private const val REQUEST_CODE = "request_code"

        fun launch(context: Context, requestCode: Int) {
            Intent(context, ResultHelperActivity::class.java)
                .putExtra(REQUEST_CODE, requestCode)
                .also { intent ->
                    // Starting an activity from a non-activity context needs a new task
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
        }
    }
}
