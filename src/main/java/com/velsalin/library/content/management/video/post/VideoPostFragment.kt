/*
 * Builds the screen for posting a recorded video. It reads the video's size, starts its
 * compression, and hooks the section view holders to a view model shared with the host activity.
 * The static poster, animated poster and overlay editors run as separate activities, and their
 * results are written back into viewModel.viewState. Posting first uploads an animated poster
 * video when one was chosen, then calls upload. Progress from postStateFlow drives one progress
 * dialog. When its success animation ends, the screen opens the detail page and finishes the
 * activity. videoFilePath must be set before the view is created.
 */
package com.velsalin.library.content.management.video.post

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.library.baseui.dialog.ProgressAlertDialog
import com.velsalin.library.camera.framework.config.RemoteConfigV3
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.launch
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentVideoPostBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.MediaUtil
import com.velsalin.library.content.management.video.detail.VideoDetailActivity
import com.velsalin.library.content.management.video.edit.videooverlay.VideoOverlayDetailActivity
import com.velsalin.library.content.management.video.post.adapter.vh.VideoPostHashtagsViewHolder
import com.velsalin.library.content.management.video.post.adapter.vh.VideoPostImageViewHolder
import com.velsalin.library.content.management.video.post.adapter.vh.VideoPostTitleViewHolder
import com.velsalin.library.content.management.video.post.adapter.vh.VideoPostVideoViewHolder
import com.velsalin.library.content.management.video.post.adapter.vh.VideoPostVisibilityViewHolder
import com.velsalin.library.content.management.video.post.vm.NetworkException
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import com.velsalin.library.content.management.video.poster.animatedposter.CreateAnimatedPosterActivity
import com.velsalin.library.content.management.video.poster.player.VideoPlayTimeController
import com.velsalin.library.content.management.video.poster.player.VideoPlayerOfExoPlayer
import com.velsalin.library.content.management.video.poster.staticposter.CreateStaticPosterActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File

class VideoPostFragment : Fragment() {
    /**
     * Scoped to the host activity, so the view holders and any other fragment in that activity
     * read and write the same viewState, and it outlives a recreated fragment view.
     */
    private val viewModel: VideoPostViewModel by activityViewModels()
    lateinit var binding: CmFragmentVideoPostBinding
        private set

    /**
     * The preview player and its play-range controller are kept so they can be stopped and
     * released when a new poster replaces them or when the view is destroyed.
     */
    var player: VideoPlayerOfExoPlayer? = null
    var videoController: VideoPlayTimeController? = null

    private val videoOverlayEditLauncher = registerForActivityResult(
        VideoOverlayDetailActivity.VideoOverlayDetailContracts()
    ) {
        // A null result, such as a cancelled editor, leaves the state untouched; otherwise the
        // returned video replaces videoInfo.
        it?.let {
            viewModel.viewState.value = viewModel.viewState.value.copy(videoInfo = it)
        }
    }

    private val createStaticPosterActivityResultContractLauncher = registerForActivityResult(
        CreateStaticPosterActivity.CreateStaticPosterActivityResultContract()
    ) { intent ->
        if (intent != null) {
            binding.ivEdit.visibility = View.VISIBLE
            // The presence of "video_time" tells a frame picked from the video apart from an
            // outside image: a frame keeps only its time (duration 0), so the cover path and
            // imageInfo are cleared.
            if (intent.hasExtra("video_time")) {
                viewModel.viewState.value = viewModel.viewState.value.copy(
                    videoCoverImagePath = null,
                    startTime = intent.getFloatExtra("video_time", 0f),
                    duration = 0f
                )

                viewModel.imageInfo = null
                binding.ivStatic.loadRadius(intent.getStringExtra("video_picture"))
            } else {
                val imageUri = Uri.parse(intent.getStringExtra("video_picture"))
                binding.ivStatic.loadRadius(imageUri)
                // For an image the time fields are nulled instead, so viewState only ever holds
                // one kind of static cover.
                viewModel.viewState.value = viewModel.viewState.value.copy(
                    videoCoverImagePath = intent.getStringExtra("video_picture"),
                    startTime = null,
                    duration = null
                )
                // Keeps the read grant on the picked content URI after this result callback, so
                // the image can still be opened later through the content resolver.
                requireActivity().contentResolver.takePersistableUriPermission(
                    imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                viewModel.launch {
                    val imageInfo = MediaUtil.getImageInfo(
                        requireContext(),
                        Uri.parse(intent.getStringExtra("video_picture"))
                    )
                    // imageInfo is only replaced when reading succeeds, so a null result keeps
                    // whatever value was there before.
                    imageInfo?.let { viewModel.imageInfo = it }
                    Log.d("mediaInfo", "mediaInfo:  $imageInfo")
                }
            }
        }
    }

    private val createAnimatedPosterActivityResultContractLauncher = registerForActivityResult(
        CreateAnimatedPosterActivity.CreateAnimatedPosterActivityResultContract()
    ) { intent ->
        if (intent != null) {
            binding.ivEdit.visibility = View.VISIBLE
            // Size and rotation come from the returned poster video when there is one, otherwise
            // from the source video.
            val mediaInfo = if (intent.hasExtra("video")) {
                MediaUtil.getVideoInfo(requireContext(), Uri.parse(intent.getStringExtra("video")))

            } else {
                MediaUtil.getVideoInfo(
                    requireContext(), Uri.parse(viewModel.viewState.value.videoFilePath)
                )
            }
            // At 0 or 180 degrees the stored width and height are already the upright ones; at 90
            // or 270 they are swapped. A 1920x1080 stream at 0 degrees gives 1920/1080 ≈ 1.78, so
            // "16:9"; at 90 degrees it gives 1080/1920 = 0.5625, so "9:16". A null mediaInfo is
            // treated as not sideways and falls back to 1280/720, so "9:16".
            val isSideways = mediaInfo?.degree == 0 || mediaInfo?.degree == 180

            val aspectNumerator =
                if (isSideways) mediaInfo?.width ?: 720L else mediaInfo?.height ?: 1280L
            val aspectDenominator =
                if (isSideways) mediaInfo?.height ?: 1280L else mediaInfo?.width ?: 720L
            val aspectRatio = if (aspectNumerator.toFloat() / aspectDenominator > 1) "16:9"
            else "9:16"

            // Width and height are stored as read, without applying the rotation; 720x1280 is used
            // only when a value is missing.
            val width = mediaInfo?.width?.toInt() ?: 720
            val height = mediaInfo?.height?.toInt() ?: 1280

            if (intent.hasExtra("video")) {
                // A custom animated poster is its own video: the URI goes into viewState, and the
                // player later plays it from animatedPoster.url.
                val animatedPosterUri = Uri.parse(intent.getStringExtra("video"))
                viewModel.viewState.value = viewModel.viewState.value.copy(
                    posterUri = animatedPosterUri
                )

                requireActivity().contentResolver.takePersistableUriPermission(
                    animatedPosterUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                val url = intent.getStringExtra("video")
                val duration = intent.getFloatExtra("video_duration", 0f).toDouble()
                val startTime = intent.getFloatExtra("video_time", 0f).toDouble()
                // animatedPoster must be set before initPlayerView, because the custom branch
                // there reads its url.
                viewModel.animatedPoster = (
                    VideoListResponse.Video.VideoPoster(
                        aspectRatio,
                        "webp",
                        height,
                        width,
                        startTime,
                        duration,
                        url = url,
                        customVideo = true
                    )
                )
                initPlayerView(
                    intent.getFloatExtra("video_time", 0f),
                    intent.getFloatExtra("video_duration", 0f),
                    true
                )
            } else {
                // Without a returned video, the poster describes only a segment of the source
                // video, so it carries no url.
                val duration = intent.getFloatExtra("video_duration", 0f).toDouble()
                val startTime = intent.getFloatExtra("video_time", 0f).toDouble()
                viewModel.animatedPoster = (
                    VideoListResponse.Video.VideoPoster(
                        aspectRatio,
                        "webp",
                        height,
                        width,
                        startTime,
                        duration,
                        customVideo = false
                    )
                )
                initPlayerView(
                    intent.getFloatExtra("video_time", 0f),
                    intent.getFloatExtra("video_duration", 0f)
                )
            }
        }
    }


    /**
     * Created on first use and shared by the post button and bindProgress, so both update one
     * dialog.
     */
    val progressAlertDialog by lazy {
        ProgressAlertDialog(requireActivity()).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CmFragmentVideoPostBinding.inflate(LayoutInflater.from(inflater.context))
        binding.btnPost.setOnClickListener {
            // post button listener
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // the title is only checked when a poster video has to be uploaded
                    val url = if (viewModel.viewState.value.posterUri == null) {
                        null
                    } else {
                        if (viewModel.viewState.value.videoTitle.isNullOrBlank()) {
                            viewModel.viewState.value = viewModel.viewState.value.copy(
                                videoTitleError = true
                            )
                            // This returns before the progress dialog is shown, so a blank title
                            // only flags videoTitleError for the UI.
                            return@launch
                        }
                        // This dialog shows an indeterminate state while the poster uploads; later
                        // progress comes through postStateFlow in bindProgress.
                        progressAlertDialog.show()
                        progressAlertDialog.setProgressIndeterminate(true)
                        progressAlertDialog.setContent(getString(R.string.cm_video_uploading))
                        val mediaInfo = MediaUtil.getVideoInfo(requireContext(),
                            viewModel.viewState.value.posterUri!!
                        )
                        // If the poster's media info can't be read, the !! throws here. The
                        // general Exception branch then closes the dialog and shows the failure
                        // toast.
                        viewModel.uploadVideo(mediaInfo!!, requireActivity().contentResolver)
                    }
                    // post with the url of the uploaded poster video, if any
                    viewModel.upload(url)
                } catch (e: NetworkException) {
                    progressAlertDialog.dismiss()
                    DialogUtil.showNetworkErrorDialog(requireContext())
                } catch (e: Exception) {
                    progressAlertDialog.dismiss()
                    e.printStackTrace()
                    Toast.makeText(
                        requireActivity(), resources.getString(R.string.cm_post_failed), Toast.LENGTH_LONG
                    ).show()
                }
            }

        }


        // video overlay click listener
        binding.llVideoOverlay.click {
            // With no videoInfo yet, the overlay editor gets an empty Video rather than null.
            videoOverlayEditLauncher.launch(viewModel.viewState.value.videoInfo ?: VideoListResponse.Video())
        }

        binding.llPoster.click {
            viewModel.setPosterExpand()
        }

        binding.conStatic.click {
            // Both poster editors receive the whole current viewState, so they can use the video
            // path and any earlier choices.
            createStaticPosterActivityResultContractLauncher.launch(viewModel.viewState.value)
        }
        binding.conAnimated.click {
            createAnimatedPosterActivityResultContractLauncher.launch(viewModel.viewState.value)
        }
        binding.playerAnimated.click {
            // Tapping the preview reopens the animated poster editor, as if the animated option
            // had been tapped.
            binding.conAnimated.performClick()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        // Navigation happens only after the dialog's success animation finishes, not when the
        // upload returns.
        progressAlertDialog.setListener(object : ProgressAlertDialog.ProgressAlertDialogListener {
            override fun onAnimationEnd() {
                progressAlertDialog.dismiss()
                goToDetailPage()
            }
        })

        val path = viewModel.viewState.value.videoFilePath
        // Throws IllegalArgumentException when no path is set, since the rest of this setup needs
        // the video.
        requireNotNull(path) { "video file path error" }
        // Strings starting with "content" are parsed as content URIs; anything else is treated as
        // a file path.
        val uri = if (path.startsWith("content")) Uri.parse(path)
        else Uri.fromFile(File(path))
        val mediaInfo = MediaUtil.getVideoInfo(requireContext(), uri)

        val isSideways = mediaInfo?.degree == 0 || mediaInfo?.degree == 180
        // Upright width over height, using the same rotation rule as the animated poster:
        // 1920x1080 at 0 degrees gives about 1.78, and at 90 degrees 0.5625. No media info gives
        // 1.0.
        val mediaRatio = mediaInfo?.let {
            if (isSideways) it.width?.toFloat()?.div(it.height!!)?.toDouble()
            else it.height?.toFloat()?.div(it.width!!)?.toDouble()
        } ?: 1.0

        viewModel.viewState.value = viewModel.viewState.value.copy(
            aspectRation = mediaRatio
        )
        // Runs in the view's lifecycle scope, so this coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.startCompress(uri, length = mediaInfo?.length)
        }



        viewModel.posterExpandFlow.launchCollect(viewLifecycleOwner) { expand ->
            Log.d("posterExpandFlow", "launchCollect: $expand")
            binding.ivPosterExpand.setImageResource(
                if (expand) R.drawable.cm_ic_arrow_down
                else R.drawable.cm_ic_arrow
            )
            binding.llPosterContainer.visibility = if (expand) View.VISIBLE else View.GONE
            // The scroll is posted so it runs after the newly shown container has been laid out.
            if (expand) binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
        }

        // The remote flag shows either the poster section or the older cover section, never both;
        // it is off when the key is absent.
        val flagPoster = RemoteConfigV3.getBoolean("cms_custom_poster", false)
        Log.d("posterExpandFlow", "posterFlag: $flagPoster")

        binding.llPoster.setVisible(flagPoster)
        binding.llPosterContainer.setVisible(flagPoster)
        binding.llCover.setVisible(!flagPoster)
        binding.dividerCover.setVisible(!flagPoster)
    }

    /**
     * Plays the chosen poster segment muted from start to start + duration, with both multiplied
     * by 1000 for the controller. For example, start 2.5 and duration 3 give a range of 2500 to
     * 5500.
     */
    fun initPlayerView(start: Float, duration: Float, custom: Boolean = false) {
        Log.d("setPlayTimeRange", "initPlayerView: init:")
        // A poster edited again replaces the preview: the earlier controller and player go first.
        videoController?.stop()
        player?.releasePlayer()
        val playerOfExoPlayer = VideoPlayerOfExoPlayer(binding.playerAnimated)
        if (custom) {
            val url = viewModel.animatedPoster?.url
            playerOfExoPlayer.setupPlayer(requireActivity(), url!!)
        } else {
            val path = viewModel.viewState.value.videoFilePath
            playerOfExoPlayer.setupPlayer(requireActivity(), path!!)
        }
        player = playerOfExoPlayer
        playerOfExoPlayer.startPlayer()
        // Muted because the preview only shows the poster segment.
        player?.exoPlayer?.setVolume(0f)
        val vc = VideoPlayTimeController(player!!)
        val s = start * 1000
        val d = (start + duration) * 1000
        Log.d("setPlayTimeRange", "initPlayerView: start: ${s.toLong()} duration: $d")
        vc.setPlayTimeRange(s.toLong(), d.toLong())
        vc.start()
        videoController = vc
        binding.flPlayerContainer.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The controller is stopped before the player is released, and the view is detached from the
     * player, so nothing drives a released player.
     */
    override fun onDestroyView() {
        videoController?.stop()
        player?.releasePlayer()
        binding.playerAnimated.player = null
        super.onDestroyView()
    }

    private fun initAdapter() {
        // The view holders are not stored. Each is built with the binding, view model and view
        // lifecycle, so it is expected to hook itself to its part of the layout.
        VideoPostHashtagsViewHolder(binding, viewModel, viewLifecycleOwner)
        VideoPostImageViewHolder(binding, viewModel, viewLifecycleOwner)
        VideoPostTitleViewHolder(binding, viewModel, viewLifecycleOwner)
        VideoPostVisibilityViewHolder(binding, viewModel, viewLifecycleOwner)
        VideoPostVideoViewHolder(binding, viewModel, viewLifecycleOwner)

        // The hide flags only hide sections; they never make them visible again.
        if (viewModel.viewState.value.hideHashtags) {
            binding.llHashtags.visibility = View.GONE
        }
        if (viewModel.viewState.value.hideVisibility) {
            binding.llVisibility.visibility = View.GONE
            binding.deviderVisibility.visibility = View.GONE
        }

        bindProgress()
    }

    private fun bindProgress() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED. collectLatest drops an update
            // still being handled when a newer state arrives.
            viewModel.postStateFlow.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collectLatest { postState ->
                if (postState.showProgress) {
                    // The dialog is only shown and updated here; a state with showProgress false
                    // does not hide it.
                    progressAlertDialog.show()
                    progressAlertDialog.setProgress(postState.percent)
                    progressAlertDialog.setProgressIndeterminate(postState.progressIndeterminate)
                    // A content id that can't be resolved is ignored, so the progress and success
                    // updates still run.
                    runCatching {
                        progressAlertDialog.setContent(getString(postState.content))
                    }
                    if (postState.showSuccess) {
                        progressAlertDialog.showSuccess()
                    }
                }
            }
        }
    }


    private fun goToDetailPage() {
        // RESULT_OK is set even when there is no videoInfo; in that case the activity just
        // finishes without opening the detail page.
        requireActivity().setResult(Activity.RESULT_OK)
        viewModel.videoInfo?.let {
            // The posted video is handed on with its local file path as fileUrl.
            it.fileUrl = viewModel.viewState.value.videoFilePath
            VideoDetailActivity.start(requireActivity() as AppCompatActivity, it, flagPoster = viewModel.flagPoster)
        }
        requireActivity().finish()
    }

    companion object {
        fun newInstance() = VideoPostFragment()
    }
}
