/*
 * Screen for editing a video's visibility. It takes a video from an intent extra, hands it to
 * VideoVisibilityViewModel and shows VideoEditVisibilityFragment in the content container. save()
 * reads access and repostable back from the view model, returns them as RESULT_OK extras and
 * leaves the screen. EditVisibilityContracts lets callers start the screen with a video and read
 * that pair back.
 */
package com.velsalin.library.content.management.video.edit.visibility

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelProvider
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.databinding.CmActivityVideoEditVisibilityBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.visibility.vm.VideoVisibilityViewModel

class VideoEditVisibilityActivity : BaseCMActivity(), IActionCallback {
    companion object {
        const val KEY_VIDEO = "video"
        const val EDIT_VIDEO_VISIBILITY_ACCESS = "EDIT_VIDEO_VISIBILITY_ACCESS"
        const val EDIT_VIDEO_VISIBILITY_REP = "EDIT_VIDEO_VISIBILITY_REP"
    }

    /**
     * Callers get the pair (access, repostable), or null when the screen ends without RESULT_OK,
     * such as a plain back press before save.
     */
    class EditVisibilityContracts :
        ActivityResultContract<VideoListResponse.Video, Pair<String?, Boolean?>?>() {
        override fun createIntent(
            context: Context,
            input: VideoListResponse.Video,
        ): Intent {
            val intent = Intent(context, VideoEditVisibilityActivity::class.java)
            intent.putExtra(
                KEY_VIDEO,
                input,
            )
            return intent
        }

        override fun parseResult(
            resultCode: Int,
            result: Intent?,
        ): Pair<String?, Boolean?>? {
            // A missing access extra gives null and a missing repostable extra gives true. The
            // Boolean is null only when the result intent itself is null.
            if (resultCode == RESULT_OK) {
                return Pair(
                    result?.getStringExtra(EDIT_VIDEO_VISIBILITY_ACCESS),
                    result?.getBooleanExtra(EDIT_VIDEO_VISIBILITY_REP, true),
                )
            }
            return null
        }
    }

    lateinit var binding: CmActivityVideoEditVisibilityBinding
        private set

    lateinit var video: VideoListResponse.Video

    /**
     * Because it is lazy, the fragment is created on first use, which happens in onCreate's
     * transaction.
     */
    private val visibilityFragment by lazy {
        VideoEditVisibilityFragment.newInstance()
    }

    /**
     * Because it is scoped to this activity, the same instance is returned across configuration
     * changes.
     */
    private val viewModel: VideoVisibilityViewModel by lazy {
        ViewModelProvider(this)[VideoVisibilityViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivityVideoEditVisibilityBinding.inflate(
            layoutInflater,
        )
        setContentView(binding.root)
        // setData runs before the fragment transaction, so the view model already holds the video
        // when the fragment is added.
        setData()
        setupToolbar()
        supportFragmentManager.beginTransaction().replace(
            R.id.content,
            visibilityFragment,
        ).commit()
    }

    private fun setData() {
        // A missing extra fails onCreate with an exception instead of showing an empty form.
        video = intent.getParcelableExtra(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")
        viewModel.updateVideo(video)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.toolbar.title = getString(R.string.cm_video_visibility)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up behaves like back, and the result of super is still returned afterwards.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun save() {
        val intent = Intent()
        // These values come from the view model's video, not from the video field read in setData.
        intent.putExtra(EDIT_VIDEO_VISIBILITY_ACCESS, viewModel.video.access)
        intent.putExtra(EDIT_VIDEO_VISIBILITY_REP, viewModel.video.repostable)
        setResult(RESULT_OK, intent)
        // setResult has to come before onBackPressed so that the finishing activity carries these
        // extras back to the caller.
        onBackPressed()
    }
}
