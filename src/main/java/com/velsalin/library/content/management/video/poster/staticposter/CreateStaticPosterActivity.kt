/*
 * Hosts the static poster picker fragment in the base container and defines the intent extra keys.
 * It also defines two launch contracts: one starts the screen from a video being posted, the other
 * from an existing video's details. Both contracts return the result intent only when the activity
 * finishes with RESULT_OK, so callers get null on cancel or any other code.
 */
package com.velsalin.library.content.management.video.poster.staticposter

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState
import com.velsalin.library.content.management.video.post.vm.VideoPostState

class CreateStaticPosterActivity : BaseContainerActivity(){

    /**
     * These keys must match the literal strings the fragment reads and writes, such as
     * "video_ration" and "video_picture". Renaming a key here alone breaks the hand-off.
     */
    companion object {
        const val KEY_TIME = "video_time"
        const val KEY_VIDEO = "video"
        const val KEY_PICTURE = "video_picture"
        const val KEY_ASPECTRATIO = "video_ration"
        const val KEY_VIDEO_URL = "video_url"
        const val KEY_VIDEO_DURATION = "video_duration"
    }

    override fun initContent() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, CreateStaticPosterFragment.newInstance())
            .commitNow()
        binding.toolbar.title = "Static Poster"
    }

    class CreateStaticPosterActivityResultContract: ActivityResultContract<VideoPostState, Intent?>() {
        override fun createIntent(context: Context, input: VideoPostState): Intent {
            return Intent(context, CreateStaticPosterActivity::class.java).apply {
                putExtra(KEY_VIDEO, input.videoFilePath)
                putExtra(KEY_ASPECTRATIO, input.aspectRation)
                putExtra(KEY_VIDEO_DURATION, input.videoInfo?.duration ?: 0)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            return when {
                resultCode != RESULT_OK -> null
                else -> intent
            }
        }
    }

    class EditStaticPosterActivityResultContract: ActivityResultContract<VideoDetailState, Intent?>() {
        override fun createIntent(context: Context, input: VideoDetailState): Intent {
            return Intent(context, CreateStaticPosterActivity::class.java).apply {
                // When video_url is present, the fragment takes the duration from the intent
                // instead of probing the file.
                putExtra(KEY_VIDEO_URL, input.video.fileUrl)
                // Aspect ratio is width over height as a Double; for example, 1080 by 1920 gives
                // 0.5625. Both dimensions must be non-null, or the !! throws.
                putExtra(KEY_ASPECTRATIO, (input.video.width!!.toFloat() / (input.video.height!!*1.0f)).toDouble())
                putExtra(KEY_VIDEO_DURATION, input.video.duration ?: 0)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            return when {
                resultCode != RESULT_OK -> null
                else -> intent
            }
        }
    }
}
