/*
 * Shows one video's details in a host activity that implements VideoDetailFragmentCallback. It
 * reads the video and optional playlist id from arguments into the activity-scoped
 * VideoDetailViewModel, then rebinds every row from each emitted state. Taps open editor
 * activities through result launchers, which must be registered before the fragment is created.
 * Their results go back into the view model, and several of them also write the current video into
 * the host activity's result through setVideoResult. A separate collector uploads any poster path
 * that is not an http URL, and handlePosterUrl rebuilds the animated poster preview inside
 * flAnimatedContainer.
 */
package com.velsalin.library.content.management.video.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.ui.PlayerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.library.baseui.webview.FWWebViewActivity
import com.velsalin.library.camera.framework.config.RemoteConfigV3
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.launch
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.VideoPreviewActivity
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.activity.detail.BaseEditingActivity
import com.velsalin.library.content.management.activity.detail.openEditing
import com.velsalin.library.content.management.activity.detail.setCellText
import com.velsalin.library.content.management.adapter.vh.VideoViewHolder
import com.velsalin.library.content.management.api.CmApi
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.databinding.CmFragmentVideoDetailBinding
import com.velsalin.library.content.management.fragment.PlaylistSheetFragment
import com.velsalin.library.content.management.model.VideoAccess
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.MediaUtil
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.detail.hashtag.ViewHashtagActivity
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState
import com.velsalin.library.content.management.video.detail.vm.VideoDetailViewModel
import com.velsalin.library.content.management.video.edit.coverimage.BaseEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.coverimage.VideoEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.hashtag.BaseHashtagActivity
import com.velsalin.library.content.management.video.edit.hashtag.HashtagActivity
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import com.velsalin.library.content.management.video.edit.videooverlay.VideoOverlayDetailActivity
import com.velsalin.library.content.management.video.edit.visibility.VideoEditVisibilityActivity
import com.velsalin.library.content.management.video.poster.animatedposter.CreateAnimatedPosterActivity
import com.velsalin.library.content.management.video.poster.player.VideoPlayTimeController
import com.velsalin.library.content.management.video.poster.player.VideoPlayerOfExoPlayer
import com.velsalin.library.content.management.video.poster.staticposter.CreateStaticPosterActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListActivityInput
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoDetailFragment : Fragment() {

    companion object {
        private const val KEY_VIDEO = "video"
        private const val KEY_PLAYLIST_ID = "playlist_id"

        /**
         * Puts the video in the arguments as a Parcelable and the playlist id as a String, which
         * may be null. updateUI throws when the video argument is missing, so the fragment has to
         * be created through this method.
         */
        fun newInstance(video: VideoListResponse.Video, playlistId: String? = null): VideoDetailFragment {
            return VideoDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_VIDEO, video)
                    putString(KEY_PLAYLIST_ID, playlistId)
                }
            }
        }
    }

    /**
     * The view model is scoped to the host activity, so its state outlives this fragment's view
     * and is shared with anything else in that activity that uses the same view model.
     */
    internal val viewModel: VideoDetailViewModel by activityViewModels()

    /**
     * This is registered as a field initializer, which runs during construction, so it is in place
     * before onCreate as registration requires. Either branch stores "video_picture" as the view
     * state's posterUrl. A value that does not start with "http" is then uploaded by the second
     * collector in updateUI.
     */
    private val editStaticPosterActivityResultContractLauncher =
        registerForActivityResult(CreateStaticPosterActivity.EditStaticPosterActivityResultContract()) {
            // A null result, such as a cancelled editor, is ignored.
            it?.let { data ->
                val picture = data.getStringExtra("video_picture")
                val isVideo = data.hasExtra("video_time")
                if (isVideo) {
                    lifecycleScope.launch {
                        updateStaticPoster(picture)
                    }
                    binding.ivStatic.loadRadius(data.getStringExtra("video_picture"))
                } else {
                    viewModel.launch {
                        updateStaticPoster(picture)
                    }
                }
            }
        }

    /**
     * When the result has a "video" extra, that URI is a custom clip. Otherwise the poster comes
     * from the video's own fileUrl. The clip's size decides the aspect string, and the new poster
     * is stored before the preview is rebuilt and the upload starts.
     */
    private val editAnimatedPosterActivityResultContractLauncher =
        registerForActivityResult(CreateAnimatedPosterActivity.EditStaticAnimatedActivityResultContract()) { intent ->
            intent?.let {
                binding.ivEdit.isVisible = true
                val uri = if (it.hasExtra("video"))
                    Uri.parse(it.getStringExtra("video"))
                else
                    Uri.parse(viewModel.viewState.value.video.fileUrl)
                val videoInfo = MediaUtil.getVideoInfo(requireContext(), uri)
                val isVideo = it.hasExtra("video")
                // Rotation 0 or 180 keeps the raw size, and any other value swaps it. For example,
                // 1920x1080 at degree 90 gives width 1080 and height 1920. With no video info,
                // degree is null, so the swap branch runs and the defaults give width 1280 and
                // height 720.
                val width: Long = if (videoInfo?.degree == 0 || videoInfo?.degree == 180) videoInfo?.width ?: 720 else videoInfo?.height ?: 1280
                val height: Long = if (videoInfo?.degree == 0 || videoInfo?.degree == 180) videoInfo?.height ?: 1280 else videoInfo?.width ?: 720
                // Only a strictly landscape size gives "16:9". 1080/1920 = 0.5625 gives "9:16",
                // and a square clip (ratio 1) also gives "9:16".
                val aspect = if (width.toFloat() / height > 1) "16:9" else "9:16"
                // This must be set before handlePosterUrl, which reads startTime and duration from
                // animatedPoster to bound playback. The time extras are seconds and default to 0.
                viewModel.animatedPoster.value = VideoListResponse.Video.VideoPoster(aspect, "webp", height.toInt(), width.toInt(), it.getFloatExtra("video_time", 0f).toDouble(), it.getFloatExtra(
                    "video_duration", 0f).toDouble(), videoPosterType = "animated",
                    customVideo = isVideo
                )
                handlePosterUrl(if (isVideo) it.getStringExtra("video") else viewModel.viewState.value.video.fileUrl)

                // The upload runs after the local preview is shown, so the preview does not wait
                // for the network.
                lifecycleScope.launch {
                    viewModel.uploadAnimatedPoster(isVideo, uri, videoInfo)
                }
            }
        }

    /**
     * Assigned in onAttach and used only from click listeners set after the view exists.
     */
    private lateinit var titleEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var visibilityEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var hashtagsEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var coverEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var viewHashtagsLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var productListEditLauncher: ActivityResultLauncher<VideoProductListActivityInput>


    /**
     * Holds the current animated poster preview. handlePosterUrl releases it and replaces it, and
     * onDestroyView releases it.
     */
    var player: VideoPlayerOfExoPlayer? = null
    var playerView: PlayerView? = null
    var videoController: VideoPlayTimeController? = null

    private lateinit var videoOverlayEditLauncher: ActivityResultLauncher<VideoListResponse.Video>

    /**
     * A null or blank URI returns early and keeps the current preview. Otherwise the old player is
     * released and the container is cleared. A URI not ending in "gif" gets a muted PlayerView
     * bounded to the poster's time range, and a gif gets an ImageView. Clicks on either preview
     * forward to conAnimated, so they reopen the animated poster editor.
     */
    fun handlePosterUrl(uri: String?) {
        if (uri.isNullOrBlank()) {
            return
        }
        // The previous player is released before its view is removed, so two players never decode
        // at once.
        player?.releasePlayer()
        playerView?.player = null
        binding.flAnimatedContainer.removeAllViews()
        if (!uri.endsWith("gif")) {
            val view = PlayerView(requireContext())
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            view.useController = false
            val videoPlayer = VideoPlayerOfExoPlayer(view)
            videoPlayer.setupPlayer(requireActivity(), uri)
            player = videoPlayer
            videoPlayer.exoPlayer?.volume = 0f
            // player was just assigned the non-null videoPlayer, so the assertion cannot fail
            // here.
            val controller = VideoPlayTimeController(player!!)
            val startTime = viewModel.animatedPoster.value?.startTime ?: 0.0
            val duration = viewModel.animatedPoster.value?.duration ?: 0.0
            // Seconds are converted to milliseconds. For example, startTime 2.5 and duration 3.0
            // give a range of 2500 to 5500 ms. With no animated poster, the range is 0 to 0.
            controller.setPlayTimeRange((startTime * 1000).toLong(), ((startTime + duration) * 1000).toLong())
            controller.start()
            videoController = controller
            binding.flAnimatedContainer.addView(view)
            view.setOnClickListener {
                binding.conAnimated.performClick()
            }
        } else {
            val view = ImageView(context)
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            binding.flAnimatedContainer.addView(view)
            view.loadRadius(uri)
            view.setOnClickListener {
                binding.conAnimated.performClick()
            }
        }
        binding.flAnimatedContainer.visibility = View.VISIBLE
    }

    /**
     * Replacing the state emits to both collectors in updateUI: the rows are rebound, and a
     * non-http URI is uploaded.
     */
    private fun updateStaticPoster(uri: String?) {
        viewModel.viewState.value = viewModel.viewState.value.copy(posterUrl = uri)
    }

    /**
     * Launchers must be registered before the fragment reaches CREATED, and onAttach runs before
     * onCreate. setHasOptionsMenu makes the menu callbacks below run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        titleEditLauncher = registerEditResult(VideoEditTitleActivity::class)

        // After the cover is updated, the updated video also becomes the host activity's result.
        coverEditLauncher =
            registerForActivityResult(BaseEditCoverImageActivity.EditCoverContracts(VideoEditCoverImageActivity::class)) { imagePath ->
                viewModel.updateCover(imagePath)
                setVideoResult(viewModel.viewState.value.video)
            }

        // A null result means nothing changed. Otherwise both parts of the returned pair go to the
        // view model.
        visibilityEditLauncher =
            registerForActivityResult(VideoEditVisibilityActivity.EditVisibilityContracts()) { visibility ->
                if (visibility != null) {
                    viewModel.updateVisibility(
                        visibility.first, visibility.second
                    )
                }
            }

        hashtagsEditLauncher =
            registerForActivityResult(BaseHashtagActivity.EditHashtagsContracts(HashtagActivity::class)) { hashtags ->
                if (hashtags != null) {
                    viewModel.updateHashtags(hashtags)
                }
            }

        // Used for the read-only hashtag screen that non-owners get, so its result is ignored.
        viewHashtagsLauncher =
            registerForActivityResult(ViewHashtagActivity.ViewHashtagContracts()) {}

        // Product and overlay changes also overwrite the host activity's result with the updated
        // video.
        productListEditLauncher =
            registerForActivityResult(VideoProductListActivity.EditProductListContracts()) { video ->
                if (video != null) {
                    viewModel.updateVideoWhenChooseProduct(video)
                    setVideoResult(viewModel.viewState.value.video)
                }
            }
        videoOverlayEditLauncher =
            registerForActivityResult(VideoOverlayDetailActivity.VideoOverlayDetailContracts()) {
                if (it != null) {
                    viewModel.updateVideoWhenChooseOverlay(it)
                    setVideoResult(viewModel.viewState.value.video)
                }
            }

        setHasOptionsMenu(true)
    }

    internal lateinit var binding: CmFragmentVideoDetailBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CmFragmentVideoDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read from the host activity's intent with a default of 0. It is passed to
        // viewModel.updateVideo at the end of this method.
        val posterFlag = requireActivity().intent.getIntExtra("video_poster_flag", 0)
        binding.previewLayout.divider.visibility = View.GONE
        // The callback returns the visibility value for the playlist row
        val playlistVisibility = (requireActivity() as VideoDetailFragmentCallback).needPlaylist()
        binding.llPlaylist.visibility = playlistVisibility
        binding.dividerPlaylist.visibility = playlistVisibility
        // Provider settings can hide the visibility and hashtag rows, and each divider follows its
        // row.
        binding.llVisibility.isVisible = !ProviderUtil.isHideVideoVisibility(requireContext())
        binding.visibilityDivider.isVisible = binding.llVisibility.isVisible
        binding.llHashtags.isVisible = !ProviderUtil.isHideVideoHashTags(requireContext())
        binding.hashtagsDivider.isVisible = binding.llHashtags.isVisible

        // custom poster click
        binding.llPoster.click { }
        binding.conStatic.click {
            val video = viewModel.viewState.value.video
            // Both width and height are asserted non-null, so a video missing either one throws
            // here. For example, 1080x1920 gives a ratio of 0.5625. The ratio is written into the
            // state first because that state is the launcher's input.
            val ratio = video.width?.toFloat()!! / (video.height?.toFloat()!! * 1f)
            viewModel.viewState.value = viewModel.viewState.value.copy(aspectRatio = ratio.toDouble())
            editStaticPosterActivityResultContractLauncher.launch(viewModel.viewState.value)
        }

        binding.conAnimated.click {
            val video = viewModel.viewState.value.video
            val ratio = video.width?.toFloat()!! / (video.height?.toFloat()!! * 1f)
            viewModel.viewState.value = viewModel.viewState.value.copy(aspectRatio = ratio.toDouble())
            editAnimatedPosterActivityResultContractLauncher.launch(viewModel.viewState.value)
        }

        binding.llPoster.click {
            viewModel.togglePosterExpand()
        }
        // Collected against the view lifecycle, so the arrow and the container follow each expand
        // toggle while the view exists.
        viewModel.posterExpandFlow.launchCollect(viewLifecycleOwner) { isExpanded ->
            binding.ivPosterExpand.setImageResource(
                if (isExpanded) {
                    R.drawable.cm_ic_arrow_down
                } else {
                    R.drawable.cm_ic_arrow
                }
            )
            binding.llPosterContainer.isVisible = isExpanded

            if (isExpanded) {
                // Wait for visibility changes to take effect before scrolling
                binding.scroll.post {
                    // Scroll down until the last item is visible
                    binding.scroll.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        // The remote flag "cms_custom_poster" defaults to false. When it is on, the poster section
        // is shown, the plain cover row is hidden, and hashtagsDivider is hidden even if the
        // hashtag row set it visible above.
        val isPosterEditAvailable = RemoteConfigV3.getBoolean("cms_custom_poster", false)
        binding.dividerPoster.setVisible(isPosterEditAvailable)
        binding.llPoster.setVisible(isPosterEditAvailable)
        binding.llPosterContainer.setVisible(isPosterEditAvailable)
        binding.llCover.setVisible(!isPosterEditAvailable)
        binding.hashtagsDivider.setVisible(!isPosterEditAvailable)

        // updateUI puts the argument video into the view model before the launched updateVideo
        // call below.
        updateUI()

        viewModel.launch {
            viewModel.updateVideo(0L, posterFlag)
        }

    }

    /**
     * The player's view goes away with the fragment's view, so the player is released here rather
     * than in onDestroy.
     */
    override fun onDestroyView() {
        player?.releasePlayer()
        playerView?.player = null
        super.onDestroyView()
    }

    /**
     * The first collector rebinds the whole screen and runs only while the view is at least
     * STARTED. When the view starts again, the latest state is bound again.
     */
    private fun updateUI() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    bindDetailStateToView(it)
                }
        }

        // A null posterUrl gives null, which is not equal to false, so it is filtered out. Only
        // local URIs pass. distinctUntilChanged stops repeats of the same path, and collectLatest
        // cancels a running upload when a newer path arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .filter { it.posterUrl?.startsWith("http") == false }
                .map { it.posterUrl.orEmpty() }
                .distinctUntilChanged()
                .collectLatest {
                    triggerUpload(it)
                }
        }

        // A missing video argument throws, while a missing playlist id is passed on as null.
        arguments?.getParcelable<VideoListResponse.Video>(KEY_VIDEO)?.let {
            val playlistId = arguments?.getString(KEY_PLAYLIST_ID)
            viewModel.updateVideo(video = it, fromEdit = false)

            viewModel.updatePlaylistId(playlistId)
        } ?: throw IllegalArgumentException("Video must not be null")
    }

    /**
     * Reading the image info and uploading both run on the IO dispatcher. The uploaded video
     * replaces the state, but the products from the current state are kept over the response's
     * products.
     */
    internal suspend fun triggerUpload(uri: String) {
        binding.pbCover.visibility = View.VISIBLE

        try {
            val uploadedVideo =
                withContext(Dispatchers.IO) {
                    val imageInfo = MediaUtil.getImageInfo(
                        requireContext(), Uri.parse(uri)
                    )
                    viewModel.uploadCover(imageInfo, requireContext().contentResolver)
                }
            viewModel.updateVideo(
                video = uploadedVideo.copy(
                    products = viewModel.viewState.value.video.products
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), R.string.cm_upload_failed, Toast.LENGTH_SHORT).show()
        }
        binding.pbCover.visibility = View.GONE
    }


    /**
     * Runs for each state. Every listener is recreated here and captures this state, so a tap
     * always acts on the most recently bound video.
     */
    internal fun bindDetailStateToView(state: VideoDetailState) {
        val compatActivity = requireActivity() as AppCompatActivity
        (requireActivity() as VideoDetailFragmentCallback).apply {
            setTitle(getString(R.string.cm_video), state.caption)
        }
        // The preview row opens a player for this one video, built from its fileUrl.
        VideoViewHolder.bindDataToView(state.video, binding.previewLayout, false)
        binding.previewLayout.root.setOnClickListener {
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(state.video.fileUrl))
                .build()
            VideoPreviewActivity.start(
                compatActivity,
                listOf(mediaItem),
                getString(R.string.cm_video),
                state.caption
            )
        }
        binding.llInsights.setOnClickListener {
            FWWebViewActivity.start(
                compatActivity,
                "${EnvConstant.portalUrl}/app/business/${EnvConstant.businessId}/channel/${EnvConstant.channelId}/video/${state.video.encodedId}/insights/#token=${ProviderUtil.getCredential()?.accessToken}",
                getString(R.string.cm_insights)
            )
        }
        binding.tvDetailTitle.text = state.caption
        binding.tvDetailPlaylist.text = state.playlistText
        // Non-owners open the title editor with blockEdit set. The same pattern is used for the
        // cover, visibility, product and overlay editors.
        binding.llTitle.setOnClickListener { v ->
            openEditing(
                compatActivity,
                titleEditLauncher,
                state.video.copy(blockEdit = !canEdit()),
                v
            )
        }

        val hashtags = state.video.hashtags
        val hashtagSize = hashtags?.size ?: 0

        // A null hashtag list counts as 0, which shows the "no hashtags" text.
        binding.tvDetailHashtags.text = if (hashtagSize <= 0) {
            compatActivity.resources.getString(R.string.cm_no_hashtags_added)
        } else {
            compatActivity.resources.getString(R.string.cm_hashtags_number, hashtagSize)
        }
        // The shared-element transition from ivCover is used only when a poster URL exists.
        // Otherwise the editor opens without options.
        binding.llCover.setOnClickListener { _ ->
            val options = if (!state.posterUrl.isNullOrBlank()) {
                createActivityOptions(compatActivity, binding.ivCover)
            } else null
            coverEditLauncher.launch(state.video.copy(blockEdit = !canEdit()), options)
        }
        binding.llVisibility.setOnClickListener { v ->
            val options = createActivityOptions(compatActivity, v)
            visibilityEditLauncher.launch(state.video.copy(blockEdit = !canEdit()), options)
        }

        binding.llHashtags.setOnClickListener { v ->
            val options = createActivityOptions(compatActivity, v)

            // Non-owners get a read-only hashtag screen. The other editors receive blockEdit
            // instead.
            if (!canEdit()) {
                viewHashtagsLauncher.launch(state.video, options)
            } else {
                hashtagsEditLauncher.launch(state.video, options)
            }
        }
        binding.llProducts.setOnClickListener { _ ->
            productListEditLauncher.launch(
                VideoProductListActivityInput(
                    state.video.copy(blockEdit = !canEdit())
                ),
                createActivityOptions(compatActivity, binding.llProducts)
            )
        }
        // A null product list counts as 0.
        val productSize = state.video.products?.size ?: 0

        if (productSize == 0) {
            binding.tvDetailProducts.text = compatActivity.resources.getString(
                R.string.cm_no_products_added
            )
        } else {
            binding.tvDetailProducts.text = compatActivity.resources.getString(
                R.string.cm_products_number, productSize
            )
        }

        binding.llPlaylist.setOnClickListener {
            checkPlaylistData()
        }
        // The comparison ignores case. Any access value other than private or unlisted, including
        // null, is shown as public.
        binding.tvDetailVisibility.setCellText(
            when {
                state.video.access.equals(VideoAccess.PRIVATE.value, ignoreCase = true) -> {
                    getString(R.string.cm_video_visibility_only_you)
                }

                state.video.access.equals(VideoAccess.UNLISTED.value, ignoreCase = true) -> {
                    getString(R.string.cm_video_visibility_unlisted)
                }

                else -> {
                    getString(R.string.cm_video_visibility_public)
                }
            }
        )

        // custom poster
        binding.flCover.isVisible = state.posterUrl != null
        val posterUrl = state.posterUrl
        if (posterUrl != null) {
            binding.ivCover.loadRadius(
                posterUrl,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    binding.ivCover.context.resources.displayMetrics
                ).toInt(),
                placeholder = binding.ivCover.drawable
            )
            binding.ivStatic.loadRadius(posterUrl)
            binding.conStatic.background = null
            binding.ivEdit.isVisible = true

            // Once a static poster exists, the empty-state icon and text are hidden.
            binding.imStatic.visibility = View.GONE
            binding.tvStatic.visibility = View.GONE
        }

        // Until an animated poster with a duration is chosen, the preview shows the video's first
        // non-original gif poster. If there is none, handlePosterUrl returns early and nothing
        // changes.
        if (viewModel.animatedPoster.value?.duration == null) {
            handlePosterUrl(state.video.videoPosters.firstOrNull { it.format == "gif" && it.original == false }?.url)
        }
        // States produced by an edit also become the host activity's result.
        if (state.fromEdit) {
            setVideoResult(state.video)
        }

        binding.llVideoOverlay.clickSingle {
            openEditing(
                compatActivity, videoOverlayEditLauncher,
                state.video.copy(blockEdit = !canEdit()),
                binding.llVideoOverlay
            )
        }

    }

    /**
     * Stores the video under the "video" key with RESULT_OK. Each call replaces the previous
     * result.
     */
    private fun setVideoResult(video: VideoListResponse.Video) {
        requireActivity().setResult(
            Activity.RESULT_OK, Intent().apply {
                putExtra(KEY_VIDEO, video)
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cm_menu_video_detail, menu)
    }

    /**
     * The share item is shown only when a share base URL is configured.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.cm_menu_video_detail_share)?.let {
            it.isVisible = !CmApi.shareBaseUrl.isNullOrBlank()
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Both branches share with the state's playlist id. Caching the fetched URL is allowed only
     * when a playlist id exists.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cm_menu_video_detail_share -> {
                val state = viewModel.stateFlow.value
                if (state.playlistId.isNullOrBlank()) {
                    lifecycleScope.launch {
                        shareVideo(state.playlistId)
                    }
                } else {
                    lifecycleScope.launch {
                        shareVideo(state.playlistId, true)
                    }
                }
                true
            }

            R.id.cm_menu_video_detail_delete -> {
                deleteVideo()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Asks for confirmation with the video's caption in the message. The positive button is
     * recolored in the show listener because dialog buttons exist only after the dialog is shown.
     */
    fun deleteVideo() {
        // 创建 AlertDialog
        val dialog = MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireActivity(), R.style.ContentManagementTheme_Dialog)
        )
            .setTitle(resources.getString(R.string.cm_delete_video_title))
            .setMessage(
                resources.getString(
                    R.string.cm_delete_video_content, viewModel.stateFlow.value.caption
                )
            )
            .setPositiveButton(requireActivity().getString(R.string.cm_delete)) { _, _ ->
                lifecycleScope.launch {
                    performDeleteVideo()
                }
            }
            .setNegativeButton(requireActivity().getString(R.string.cm_cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .setCancelable(true)
            .create()

        dialog.setOnShowListener {
            // 设置按钮的颜色
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(requireActivity().getColor(R.color.cm_alert_color))
        }

        // 显示对话框
        dialog.show()
    }

    /**
     * runCatching turns any failure into staying on this screen with the progress bar hidden. On
     * success, the host result carries a copy marked deleted, and then the activity finishes.
     */
    private suspend fun performDeleteVideo() {
        binding.pb.visibility = View.VISIBLE
        val success = runCatching { viewModel.deleteVideo() }.isSuccess
        binding.pb.visibility = View.GONE
        if (success) {
            // The list that opened this screen drops the deleted video.
            setVideoResult(viewModel.viewState.value.video.copy(deleted = true))
            requireActivity().finish()
        }
    }

    /**
     * A cached share URL is reused. Otherwise the URL is fetched and cached only when canCache is
     * true. Any exception hides the progress bar and shows a toast instead of the share chooser.
     */
    internal suspend fun shareVideo(playlistId: String?, canCache: Boolean = false) {
        try {
            val shareUrl = if (viewModel.stateFlow.value.shareUrl.isNullOrBlank()) {
                binding.pb.visibility = View.VISIBLE
                viewModel.fetchPlayUrls(playlistId).also {
                    if (canCache) {
                        viewModel.updateShareUrl(it)
                    }
                    binding.pb.visibility = View.GONE
                }
            } else {
                viewModel.stateFlow.value.shareUrl
            }

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT, shareUrl
            )
            intent.type = "text/plain";
            startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            binding.pb.visibility = View.GONE
            Toast.makeText(
                requireActivity(),
                resources.getString(R.string.cm_share_url_failed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Only the video's creator may edit. A null creator or a null current channel returns false.
     */
    private fun canEdit(): Boolean {
        val video = viewModel.viewState.value.video
        val encodedId = video.creator?.encodedId
        return encodedId != null && encodedId == ProviderUtil.getCurrentChannel()?.id
    }

    /**
     * When the video has playlist names but no playlist objects, the detail is fetched first.
     * showPlaylistSheet then reads stateFlow again after the fetch. Otherwise the sheet opens at
     * once.
     */
    private fun checkPlaylistData() {
        val video = viewModel.stateFlow.value
        if (video.video.playlistNames.isNullOrEmpty().not() &&
            video.video.playlists.isNullOrEmpty()
        ) {
            lifecycleScope.launch {
                binding.pb.visibility = View.VISIBLE
                viewModel.getVideoDetail(video.video.encodedId)
                showPlaylistSheet()
                binding.pb.visibility = View.GONE
            }
        } else {
            showPlaylistSheet()
        }
    }

    /**
     * The sheet is built from the state as it is at the moment of the call.
     */
    private fun showPlaylistSheet() {
        val video = viewModel.stateFlow.value
        PlaylistSheetFragment.newInstance(video.video).show(parentFragmentManager, "Playlist")
    }

    /**
     * Fetches the detail only when the video already lists playlist names. The call is made on
     * every resume.
     */
    private fun getVideoDetail() {
        val video = viewModel.stateFlow.value
        if (video.video.playlistNames.isNullOrEmpty().not()) {
            lifecycleScope.launch {
                viewModel.getVideoDetail(video.video.encodedId)
            }
        }


    }

    override fun onResume() {
        super.onResume()
        getVideoDetail()
    }

    /**
     * Called from onAttach. A non-null edited video replaces the view state, and a null result
     * leaves the state unchanged.
     */
    private fun <T : BaseEditingActivity> registerEditResult(kClass: KClass<T>) =
        registerForActivityResult(BaseEditingActivity.EditVideoContracts(kClass)) { video ->
            if (video != null) {
                viewModel.updateVideo(video = video)
            }
        }
}
