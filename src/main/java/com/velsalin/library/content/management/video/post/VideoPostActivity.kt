/*
 * Builds a VideoPostViewModel over a PostRepository made from two network services, seeds its view
 * state with the incoming file path and two hide flags, and registers four editor launchers whose
 * results are copied into that state. Each result callback replaces the state with a copy, so
 * fields it does not touch keep their values. The post fragment is added only when the container
 * is empty. The launchers are public lateinit fields and may only be used after initContent has
 * assigned them.
 */
package com.velsalin.library.content.management.video.post

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.activity.detail.BaseEditingActivity
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.edit.coverimage.BaseEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.coverimage.VideoEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.hashtag.BaseHashtagActivity
import com.velsalin.library.content.management.video.edit.hashtag.HashtagActivity
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import com.velsalin.library.content.management.video.edit.visibility.VideoEditVisibilityActivity
import com.velsalin.library.content.management.video.post.repo.PostRepository
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.content.management.video.post.request.ICMUploadAwsService
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import com.velsalin.library.network.ServiceManager

/**
 * Posts a short video: hosts VideoPostFragment on the video file given as POST_VIDEO_FILE_PATH
 * (the capture screen routes here through ARouter) and owns the editors its rows open.
 */
@Route(path = "/cm/videopost")
class VideoPostActivity : BaseContainerActivity() {

    /**
     * The factory ignores modelClass. viewModels keeps the instance across configuration changes,
     * which is what lets initContent find an already seeded state after recreation.
     */
    private val viewModel: VideoPostViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = VideoPostViewModel(
                PostRepository(
                    ServiceManager.getService(ICMPostWebService::class.java),
                    ServiceManager.getService(ICMUploadAwsService::class.java)
                )
            ) as T
        }
    }

    /**
     * Each launcher takes the Video being edited and yields the editor's result. Reading one
     * before initContent throws UninitializedPropertyAccessException.
     */
    lateinit var editTitleLauncher: ActivityResultLauncher<VideoListResponse.Video>
    lateinit var editCoverLauncher: ActivityResultLauncher<VideoListResponse.Video>
    lateinit var editVisibilityLauncher: ActivityResultLauncher<VideoListResponse.Video>
    lateinit var editHashtagsLauncher: ActivityResultLauncher<VideoListResponse.Video>

    override fun supportMCT() = false

    override fun initContent() {
        setTitle(R.string.cm_post_video)
        val state = viewModel.viewState
        // Seeding runs only while no path is set, so after recreation the edits already in state
        // survive. If the intent carries no path, the path stays null and seeding runs again on
        // the next call.
        if (state.value.videoFilePath == null) {
            state.value = state.value.copy(
                videoFilePath = intent.getStringExtra(KEY_FILE_PATH),
                hideVisibility = ProviderUtil.isHideVideoVisibility(this),
                hideHashtags = ProviderUtil.isHideVideoHashTags(this)
            )
        }
        // A null result, as from a cancelled editor, leaves state as it was. A new title also
        // clears videoTitleError.
        editTitleLauncher = registerForActivityResult(BaseEditingActivity.EditVideoContracts(VideoEditTitleActivity::class)) { video ->
            video?.let { state.value = state.value.copy(videoTitle = it.caption, videoTitleError = false) }
        }
        editCoverLauncher = registerForActivityResult(BaseEditCoverImageActivity.EditCoverContracts(VideoEditCoverImageActivity::class)) { path ->
            path?.let { state.value = state.value.copy(videoCoverImagePath = it) }
        }
        // The result is a pair: its first part goes to access and its second to repostable.
        editVisibilityLauncher = registerForActivityResult(VideoEditVisibilityActivity.EditVisibilityContracts()) { visibility ->
            visibility?.let { state.value = state.value.copy(access = it.first, repostable = it.second) }
        }
        editHashtagsLauncher = registerForActivityResult(BaseHashtagActivity.EditHashtagsContracts(HashtagActivity::class)) { hashtags ->
            hashtags?.let { state.value = state.value.copy(hashtags = it) }
        }
        // After recreation the fragment manager restores the fragment on its own, and this check
        // keeps a fresh instance from replacing the restored one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, VideoPostFragment.newInstance())
                .commit()
        }
    }

    companion object {
        /**
         * The only extra this screen reads: start writes it and initContent reads it back.
         */
        const val KEY_FILE_PATH = "POST_VIDEO_FILE_PATH"

        /** Opens the post screen on a video file path or content Uri string. */
        @JvmStatic
        fun start(activity: Activity, uri: String) {
            activity.startActivity(
                Intent(activity, VideoPostActivity::class.java).putExtra(KEY_FILE_PATH, uri)
            )
        }
    }
}
