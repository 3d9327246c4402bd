/*
 * Hosts a screen that edits one video passed in as an intent extra and hands the edited copy back
 * as the activity result. onCreate sets the order: the subclass inflates its layout and installs
 * its toolbar, then the video is read and pushed to the view model, then the action bar is styled.
 * triggerSave picks between a remote save through the view model and simply returning the copy.
 * Both paths end in setVideoResult, which closes the screen. The nested contract puts the video
 * under KEY_VIDEO and reads it back only on RESULT_OK.
 */
package com.velsalin.library.content.management.activity.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.activity.detail.vm.BaseEditingViewModel
import com.velsalin.library.content.management.model.VideoListResponse
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

abstract class BaseEditingActivity : BaseCMActivity() {

    companion object {
        /**
         * Extra key shared by the launch intent and the result intent, so createIntent, initVideo,
         * setVideoResult and parseResult must all use it.
         */
        const val KEY_VIDEO = "video"
    }

    open lateinit var video: VideoListResponse.Video

    open val baseEditingViewModel: BaseEditingViewModel by viewModels()

    /**
     * initContentView must inflate before setToolbar uses the layout's toolbar, and setToolbar
     * must run before initToolbar, or supportActionBar is null and the styling calls are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        setToolbar()
        initVideo()
        initToolbar()
    }

    private fun initVideo() {
        // Throws when the activity was started without a video extra, as happens when it is not
        // launched through EditVideoContracts.
        video = intent.getParcelableExtra<VideoListResponse.Video>(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")
        baseEditingViewModel.updateVideo(video)
    }

    abstract fun initContentView()

    abstract fun setToolbar()

    private fun initToolbar() {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.cm_ic_close)
    }

    /**
     * Sets RESULT_OK with the video under KEY_VIDEO and closes the screen, which parseResult turns
     * into a non-null result.
     */
    open fun setVideoResult(video: VideoListResponse.Video) {
        val intent = Intent()
        intent.putExtra(KEY_VIDEO, video)
        setResult(RESULT_OK, intent)
        supportFinishAfterTransition()
    }

    /**
     * Up/home behaves like back and sets no result, so the caller receives null. Every item is
     * reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return true
    }

    protected fun triggerSave() {
        // A non-empty encodedId sends the video through the view model save; an empty one only
        // returns the edited copy to the caller.
        if (video.encodedId.isNotEmpty()) {
            saveVideo()
        } else {
            saveLocalVideo()
        }
    }

    open fun saveVideo() {
        showPb()
        // Built once before the coroutine so the same snapshot is both saved and returned.
        val v = generateResultVideo()
        // On failure the exception message is shown and the screen stays open. hidePb runs in both
        // cases, so the save button is re-enabled.
        lifecycleScope.launch {
            try {
                baseEditingViewModel.saveVideo(v)
                setVideoResult(v)
            } catch (ex: Exception) {
                Toast.makeText(this@BaseEditingActivity, ex.message, Toast.LENGTH_LONG).show()
            }
            hidePb()
        }
    }

    open fun saveLocalVideo() {
        setVideoResult(generateResultVideo())
    }

    abstract fun generateResultVideo(): VideoListResponse.Video
    abstract fun hidePb()
    abstract fun showPb()

    /**
     * targetActivity chooses which editing subclass is started.
     */
    class EditVideoContracts<T : BaseEditingActivity>(private val targetActivity: KClass<T>) :
        ActivityResultContract<VideoListResponse.Video, VideoListResponse.Video?>() {

        override fun createIntent(context: Context, input: VideoListResponse.Video): Intent {
            val intent = Intent(context, targetActivity.java)
            intent.putExtra(KEY_VIDEO, input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): VideoListResponse.Video? {
            // A cancelled screen, back press or missing intent all give null.
            return if (resultCode == RESULT_OK && null != intent) intent.getParcelableExtra(KEY_VIDEO)
            else null
        }

    }

}
