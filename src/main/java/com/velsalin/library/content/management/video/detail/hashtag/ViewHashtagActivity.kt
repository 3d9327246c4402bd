/*
 * Shows the hashtags of one video and hands the hashtag list back to the caller.
 * ViewHashtagContracts puts the video into the launch intent. onCreate reads it, passes it to a
 * ViewModel scoped to this activity, and then attaches ViewHashtagFragment, which reads the same
 * ViewModel. On back or on the toolbar's up arrow, the current hashtags from the ViewModel state
 * are returned with RESULT_OK, and the contract turns them into the launch result.
 */
package com.velsalin.library.content.management.video.detail.hashtag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelProvider
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.databinding.CmActivityViewHashtagBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.detail.hashtag.vm.ViewHashtagViewModel

class ViewHashtagActivity : BaseCMActivity() {

    companion object {
        const val KEY_VIDEO = "video"
        /**
         * Extra key under which the hashtag list travels back to ViewHashtagContracts.parseResult.
         */
        const val VIDEO_HASHTAGS = "hashtags"
    }

    lateinit var video: VideoListResponse.Video

    lateinit var binding: CmActivityViewHashtagBinding
        private set
    /**
     * Scoped to this activity, so the fragment's activityViewModels lookup gets this same
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ViewHashtagViewModel::class.java] }

    private val viewHashtagFragment: ViewHashtagFragment by lazy { ViewHashtagFragment.newInstance() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivityViewHashtagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before the fragment transaction is committed, so the ViewModel already holds the
        // video when the fragment reads its state.
        setData()
        setupToolbar()
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, viewHashtagFragment)
            .commit()
    }

    private fun setData() {
        video = intent.getParcelableExtra<VideoListResponse.Video>(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")
        viewModel.updateVideo(video)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        }
        binding.toolbar.title = getString(R.string.cm_hashtags)
    }

    override fun onBackPressed() {
        val intent = Intent().apply {
            // A null hashtag list is sent as an empty ArrayList, so after a normal back the caller
            // gets an empty list rather than null.
            putStringArrayListExtra(VIDEO_HASHTAGS, ArrayList(viewModel.stateFlow.value.hashtags ?: emptyList()))
        }
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    class ViewHashtagContracts : ActivityResultContract<VideoListResponse.Video, List<String>?>() {
        override fun createIntent(context: Context, input: VideoListResponse.Video): Intent {
            return Intent(context, ViewHashtagActivity::class.java).apply {
                putExtra(KEY_VIDEO, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): List<String>? {
            // Any other code, such as a cancel, yields null, which lets the caller tell "no
            // result" apart from an empty hashtag list.
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getStringArrayListExtra(VIDEO_HASHTAGS)
            } else null
        }
    }

}
