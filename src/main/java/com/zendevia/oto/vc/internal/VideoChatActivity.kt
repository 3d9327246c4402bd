/*
 * Hosts the video chat screen. launch packs the request into the intent under
 * "video_chat_request", onCreate reads it back into a KOptional before inflating the layout, and
 * the fragment fetches it through provideVideoRequest. The activity also enters picture-in-picture
 * mode for the fragment when the device supports it.
 */
package com.zendevia.oto.vc.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zendevia.oto.vc.VideoChatRequest
import com.zendevia.oto.vc.databinding.VcActivityVideoChatBinding
import com.zendevia.oto.vc.internal.util.KOptional
import com.zendevia.oto.vc.internal.util.isPipSupportInDevice

private const val TAG = "OTO_AGENT-VideoChatActivity"

internal class VideoChatActivity : AppCompatActivity(), VideoChatFragment.VideoChatHost {
    private val request = KOptional.of<VideoChatRequest>(null)

    companion object {
        fun launch(context: Context, request: VideoChatRequest) {
            val intent = Intent(context, VideoChatActivity::class.java)
            intent.putExtra("video_chat_request", request)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? cast yields null when the extra is missing or has a different type.
        request.set(intent.getSerializableExtra("video_chat_request") as? VideoChatRequest)
        setContentView(VcActivityVideoChatBinding.inflate(layoutInflater).root)
    }

    override fun provideVideoRequest(): VideoChatRequest = request.requireNotNull()

    override fun enterPIPMode() {
        // On devices without picture-in-picture support, the call only logs an error and the
        // activity stays full screen.
        if (isPipSupportInDevice()) {
            enterPictureInPictureMode()
        } else {
            Log.e(TAG, "Cannot enter pip mode")
        }
    }

    override fun moveTaskToFront() {
    }
}
