/*
 * Hosts the animated-poster screen in a container activity and defines two result contracts that
 * launch it. One contract starts from a post state and passes a local video file path. The other
 * starts from a detail state and passes the video's file URL. Both also pass an aspect ratio and a
 * duration as extras, and both hand back the result intent only when the activity finishes with
 * RESULT_OK.
 */
package com.velsalin.library.content.management.video.poster.animatedposter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState
import com.velsalin.library.content.management.video.post.vm.VideoPostState

class CreateAnimatedPosterActivity : BaseContainerActivity() {

    override fun initContent() {
        // commitNow runs the replacement synchronously, so the fragment is attached before the
        // toolbar title is set and before initContent returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, CreateAnimatedPosterFragment.newInstance())
            .commitNow()
        binding.toolbar.title = "Animated Poster"
    }

    /**
     * Intent extra keys: the contracts write KEY_VIDEO or KEY_VIDEO_URL, plus KEY_ASPECTRATIO and
     * KEY_VIDEO_DURATION, and whoever reads them must use the same string values.
     */
    companion object {
        const val KEY_VIDEO = "video"
        const val KEY_ASPECTRATIO = "video_ration"
        const val KEY_VIDEO_DURATION = "video_duration"
        const val KEY_PICTURE = "video_picture"
        const val KEY_TIME = "video_time"
        const val KEY_VIDEO_URL = "video_url"
    }

    class CreateAnimatedPosterActivityResultContract :
        ActivityResultContract<VideoPostState, Intent?>() {
        override fun createIntent(context: Context, input: VideoPostState): Intent {
            return Intent(context, CreateAnimatedPosterActivity::class.java).apply {
                putExtra(KEY_VIDEO, input.videoFilePath)
                putExtra(KEY_ASPECTRATIO, input.aspectRation)
                // A missing videoInfo falls back to a duration of 0.
                putExtra(KEY_VIDEO_DURATION, input.videoInfo?.duration ?: 0)
            }
        }

        /**
         * Returns the intent only for RESULT_OK; a cancelled result or a missing intent yields
         * null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            if (resultCode == Activity.RESULT_OK) {
                return intent?.let {
                    return@let it
                }
            }
            return null
        }
    }

    /**
     * Works like the create contract but starts from a detail state and passes the file URL
     * instead of a local path.
     */
    class EditStaticAnimatedActivityResultContract :
        ActivityResultContract<VideoDetailState, Intent?>() {
        override fun createIntent(context: Context, input: VideoDetailState): Intent {
            return Intent(context, CreateAnimatedPosterActivity::class.java).apply {
                putExtra(KEY_VIDEO_URL, input.video.fileUrl)
                // Aspect ratio is width over height, e.g. 1920 and 1080 give about 1.778; a null
                // width or height throws NullPointerException.
                putExtra(KEY_ASPECTRATIO, (input.video.width!!.toFloat() / (input.video.height!! * 1F)).toDouble())
                putExtra(KEY_VIDEO_DURATION, input.video.duration ?: 0)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            if (resultCode == Activity.RESULT_OK) {
                return intent?.let {
                    return@let it
                }
            }
            return null
        }
    }
}
