/*
 * Lets the user edit a video's hashtags. On start it passes the intent's video to HashtagViewModel
 * and seeds the selection with its hashtags. On save it copies the non-blank selected keys into
 * the view model's video, and awaits saveData before autoSaveAndExit when that video has an
 * encoded id.
 */
package com.velsalin.library.content.management.video.edit.hashtag

import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.hashtag.vm.HashtagViewModel
import kotlinx.coroutines.launch

class HashtagActivity : BaseHashtagActivity<VideoListResponse.Video>() {

    private val hashtagViewModel: HashtagViewModel by viewModels()

    override val viewModel: HashtagViewModel get() = hashtagViewModel

    override fun handleInitData() {
        // The "video" extra may be missing, and the view model then receives null.
        val video: VideoListResponse.Video? =
            intent.getParcelableExtra("video")
        hashtagViewModel.updateData(video)

        // The video's list is used even when it is empty; the "hashtags" extra is read only if the
        // video or its hashtags are null.
        var fetchHashtags: List<String>? = video?.hashtags
        if (fetchHashtags == null) {
            fetchHashtags = intent?.getStringArrayListExtra("hashtags")
        }
        // With 2 selected and a limit of 5, the title suffix reads " (2/5)".
        val numSelected = " (${mcHashtagsSelected}/${numberLimit})"
        binding.toolbar.title = getString(R.string.post_video_hashtag_title, numSelected)

        if (!fetchHashtags.isNullOrEmpty()) {
            for (hashtag in fetchHashtags) {
                // Each preloaded tag is stored in mhtHashtag with value 0 before addToSelection is
                // called for it.
                mhtHashtag[hashtag] = 0
                addToSelection(hashtag, false, -1)
            }
        }
    }

    override fun handleClickSaveButton() {
        val hashtags = arrayListOf<String>()
        // Map keys are unique, so the saved list has no duplicates, and blank keys are dropped.
        for (hashtag in mhtHashtag.keys) {
            if (hashtag.isNotBlank()) {
                hashtags.add(hashtag)
            }
        }
        // If the view model holds no video, nothing is updated or saved and the screen stays open.
        val data = hashtagViewModel.dataStateFlow.value?.copy(hashtags = hashtags)
        data?.let {
            hashtagViewModel.updateData(it)

            // Only videos that already exist on the server are saved remotely
            if (!it.encodedId.isNullOrBlank()) {
                lifecycleScope.launch {
                    showPb()
                    // A failing saveData shows a toast, hides the progress indicator and returns,
                    // so the screen stays open instead of exiting.
                    try {
                        hashtagViewModel.saveData(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@HashtagActivity,
                            R.string.cm_video_hashtags_update_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                        hidePb()
                        return@launch
                    }
                    try {
                        hidePb()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@HashtagActivity,
                            R.string.cm_video_hashtags_update_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                        hidePb()
                        return@launch
                    }
                    autoSaveAndExit()
                }
            } else {
                autoSaveAndExit()
            }
        }
    }
}
