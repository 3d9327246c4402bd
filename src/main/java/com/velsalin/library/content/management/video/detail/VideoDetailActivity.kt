package com.velsalin.library.content.management.video.detail

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.databinding.CmItemVideoBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.detail.vm.VideoDetailViewModel

class VideoDetailActivity : BaseContainerActivity(),
    VideoDetailFragmentCallback {

    private val viewModel: VideoDetailViewModel by viewModels()

    private lateinit var videoDetailFragment: VideoDetailFragment

    override fun initContent() {
        // The video extra is required, and starting without it throws. The playlist id is
        // optional.
        val video: VideoListResponse.Video = intent.getParcelableExtra(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")
        val playlistId = intent.getStringExtra(KEY_PLAYLIST_ID)

        videoDetailFragment = VideoDetailFragment.newInstance(video, playlistId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, videoDetailFragment)
            .commit()

        val icon = binding.toolbar.navigationIcon
    }

    override fun setTitle(title: String, subtitle: String?) {
        binding.toolbar.title = title
        binding.toolbar.subtitle = subtitle
    }

    // GONE when a playlist id was passed, VISIBLE otherwise
    override fun needPlaylist() = if (intent.getStringExtra(KEY_PLAYLIST_ID).isNullOrBlank()) View.VISIBLE else View.GONE

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home){
            onBackPressed()
        }
        return false
    }

    /**
     * Takes a video and returns a video on RESULT_OK when one is available, or null otherwise. The playlist id is fixed
     * per contract instance and sent with every launch.
     */
    class StartDetailContract(
        private val playlistId: String? = null
    ) : ActivityResultContract<VideoListResponse.Video, VideoListResponse.Video?>() {

        /**
         * Set in createIntent. It stays null on an instance where createIntent has not run,
         * for example after the calling activity is recreated.
         */
        private var inputVideo: VideoListResponse.Video? = null

        override fun createIntent(context: Context, input: VideoListResponse.Video): Intent {
            inputVideo = input
            return Intent(context, VideoDetailActivity::class.java).apply {
                putExtra(KEY_VIDEO, input)
                putExtra(KEY_PLAYLIST_ID, playlistId)
            }
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): VideoListResponse.Video? {
            return if (resultCode == RESULT_OK) {
                // When the result carries no video, a Video holding only the input's encodedId is
                // returned if the input is known on this instance, and null otherwise.
                intent?.getParcelableExtra(KEY_VIDEO) ?: inputVideo?.let { VideoListResponse.Video(encodedId = it.encodedId) }
            } else null
        }
    }

    companion object {
        private const val KEY_VIDEO = "video"
        private const val KEY_PLAYLIST_ID = "playlist_id"
        const val KEY_POSTER_FLAG = "video_poster_flag"
        fun start(
            activity: AppCompatActivity,
            video: VideoListResponse.Video,
            itemBinding: CmItemVideoBinding? = null,
            flagPoster: Int = 0
        ) {
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra(KEY_VIDEO, video)
            // Only this variant sets the poster flag. It never passes a playlist id, so
            // needPlaylist returns VISIBLE.
            intent.putExtra(KEY_POSTER_FLAG, flagPoster)
            // With an item binding, the row root becomes the shared element named
            // "shared_element_container". Without one, a plain start is used.
            itemBinding?.let {
                activity.startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(
                        activity,
                        itemBinding.root,
                        "shared_element_container"
                    ).toBundle()
                )
            } ?: activity.startActivity(intent)
        }

        /**
         * This variant returns a result. The playlist id comes from the launcher's
         * StartDetailContract, not from here.
         */
        fun start(
            activity: AppCompatActivity,
            launcher: ActivityResultLauncher<VideoListResponse.Video>,
            video: VideoListResponse.Video,
            binding: CmItemVideoBinding? = null
        ) {
            binding?.let {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    binding.root,
                    "shared_element_container"
                )
                launcher.launch(video, options)
            } ?: launcher.launch(video)
        }
    }
}
