package com.velsalin.library.videocreation.activity.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.velsalin.library.videocreation.R
import com.velsalin.library.videocreation.model.MediaRequest

/**
 * Activity for Video Capture
 * intent params take the request key KEY_VIDEO_CAPTURE_REQUEST
 * result cam be watched in result key CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI as Uri.
 * CaptureActivity also provide convenience contract play for Activity Result Contracts. call {CaptureContracts2} to get this api.
 */
class CaptureActivity: AppCompatActivity() {

    /**
     * Created on first access and scoped to this activity, so it survives configuration changes.
     */
    private val viewModel: CaptureViewModel by lazy {
        ViewModelProvider(this).get(CaptureViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)

        // A missing extra, or one of another type, gives null. The ViewModel then keeps building
        // its own default request.
        val request = intent.getParcelableExtra<Parcelable>(KEY_VIDEO_CAPTURE_REQUEST) as? MediaRequest.Capture
        request?.let { viewModel.forceRequest(it) }


        // This runs only on first creation, so after recreation the restored CaptureFragment
        // is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, CaptureFragment())
                .commit()
        }
    }



    companion object {
        const val KEY_VIDEO_CAPTURE_REQUEST = "KEY_VIDEO_CAPTURE_REQUEST"

        /**
         * Result key for the recorded video Uri, read by CaptureContracts2.parseResult.
         */
        const val CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI = "CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI"
    }


    /**
     * an ActivityResultContract that can help get result from {CaptureActivity}
     * the result is the captured video Uri, or null
     */
    class CaptureContracts2: ActivityResultContract<MediaRequest.Capture?, Uri?>(){
        override fun createIntent(context: Context, input: MediaRequest.Capture?): Intent {
            val intent = Intent(context, CaptureActivity::class.java)
            // Stored as a Parcelable and read back in onCreate under the same key.
            intent.putExtra(KEY_VIDEO_CAPTURE_REQUEST, input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Any code other than RESULT_OK, a null intent or a missing extra all give null.
            if(resultCode == Activity.RESULT_OK){
                return when(val resultPath = intent?.getParcelableExtra<Uri>(CAPTURE_VIDEO_CREATED_FILE_PATH_AS_URI)){
                    is Uri -> resultPath
                    else -> null
                }
            }
            return null
        }
    }
}
