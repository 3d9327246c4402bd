/*
 * Shows one live stream's detail screen by putting a LiveStreamDetailFragment into R.id.container.
 * Callers open it either with startActivity and a video extra, or through an
 * ActivityResultLauncher built on StartDetailContract, which also passes a playlist id and turns
 * the returned intent back into a video. initContent uses the video extra when it is present.
 * Otherwise it reads an "id" query parameter from the intent data and fetches the stream through
 * DetailViewModel before adding the fragment. The playlist id extra also decides what needPlaylist
 * returns to the fragment.
 */
package com.velsalin.library.content.management.activity.detail

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.activity.detail.vm.DetailViewModel
import com.velsalin.library.content.management.databinding.CmItemLivestreamBinding
import com.velsalin.library.content.management.model.VideoListResponse
import kotlinx.coroutines.launch

class LiveStreamDetailActivity : BaseContainerActivity(), DetailFragmentCallback {
    companion object {
        private const val KEY_VIDEO = "video"
        private const val KEY_PLAYLIST_ID = "playlist_id"

        /**
         * This route never adds a playlist id, so needPlaylist returns View.VISIBLE. When a
         * binding is given, its root animates into the new screen as the shared element named
         * "shared_element_container".
         */
        fun start(activity: AppCompatActivity, video: VideoListResponse.Video, itemBinding: CmItemLivestreamBinding? = null) {
            val intent = Intent(activity, LiveStreamDetailActivity::class.java).apply {
                putExtra(KEY_VIDEO, video)
            }
            if (itemBinding != null) {
                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, itemBinding.root, "shared_element_container").toBundle())
            } else {
                activity.startActivity(intent)
            }
        }

        /**
         * The extras come from the contract the launcher was registered with. A
         * StartDetailContract launcher adds its playlist id and delivers the parsed result back to
         * the caller.
         */
        fun start(activity: AppCompatActivity, launcher: ActivityResultLauncher<VideoListResponse.Video>, video: VideoListResponse.Video, itemBinding: CmItemLivestreamBinding? = null) {
            if (itemBinding != null) {
                launcher.launch(video, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, itemBinding.root, "shared_element_container"))
            } else {
                launcher.launch(video)
            }
        }
    }

    private val viewModel by viewModels<DetailViewModel>()

    override fun initContent() {
        try {
            // When the extra is missing, requireNotNull throws an IllegalArgumentException and
            // control moves to the catch branch. That branch also catches any other Exception
            // thrown in this block.
            val video = requireNotNull(intent.getParcelableExtra<VideoListResponse.Video>(KEY_VIDEO)) { "Video must not be null" }
            val playlistId = intent.getStringExtra(KEY_PLAYLIST_ID)

            supportFragmentManager.beginTransaction().run {
                replace(R.id.container, LiveStreamDetailFragment.newInstance(video, playlistId))
                commit()
            }
        } catch (e: Exception) {
            // Opened from a link: load the live stream by the "id" query parameter
            val queryId = intent.data?.getQueryParameter("id") ?: throw IllegalArgumentException("Fetch Video Error")
            lifecycleScope.launch {
                binding.loading.visibility = View.VISIBLE
                // A failed fetch leaves the container empty and says so; the loading view is
                // hidden either way.
                runCatching {
                    val video = viewModel.fetchLiveStream(queryId)
                    supportFragmentManager.beginTransaction().run {
                        // The fetched stream is passed without a playlist id.
                        replace(R.id.container, LiveStreamDetailFragment.newInstance(video))
                        commit()
                    }
                }.onFailure {
                    Toast.makeText(this@LiveStreamDetailActivity, R.string.warning_internet_error, Toast.LENGTH_SHORT).show()
                }
                binding.loading.visibility = View.GONE
            }
        }
    }

    class StartDetailContract(private val playlistId: String? = null): ActivityResultContract<VideoListResponse.Video, VideoListResponse.Video?>() {
        /**
         * This field carries state from createIntent to parseResult, so both calls must run on the
         * same contract instance for the fallback to work.
         */
        private var inputVideo: VideoListResponse.Video? = null

        override fun createIntent(context: Context, input: VideoListResponse.Video) = Intent(context, LiveStreamDetailActivity::class.java).apply {
            inputVideo = input
            putExtra(KEY_VIDEO, input)
            putExtra(KEY_PLAYLIST_ID, playlistId)
        }

        /**
         * Example: with RESULT_OK and no video extra after launching video X, the result is a
         * Video holding only X's encodedId.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = if (resultCode == RESULT_OK) {
            // Falls back to a Video holding only the encodedId from createIntent when it ran on
            // this same contract instance, and null otherwise. A non-OK result always yields null.
            intent?.getParcelableExtra<VideoListResponse.Video>(KEY_VIDEO) ?: inputVideo?.let { VideoListResponse.Video(encodedId = it.encodedId) }
        } else {
            null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Returns false for every item, so the selection is never reported as consumed, including
        // for the home button.
        return false
    }

    override fun setTitle(title: String, subtitle: String?) {
        binding.toolbar.setTitle(title)
        binding.toolbar.setSubtitle(subtitle)
    }

    override fun needPlaylist(): Int {
        val id = intent.getStringExtra(KEY_PLAYLIST_ID)
        // Example: "p1" gives GONE. An empty or blank id gives VISIBLE, and a missing id gives
        // VISIBLE because null == false is false.
        return if (id?.isBlank() == false) View.GONE else View.VISIBLE
    }
}
