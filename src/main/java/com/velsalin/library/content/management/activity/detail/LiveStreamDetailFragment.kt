/*
 * Drives the detail screen of one live stream event. The video and an optional playlist id arrive
 * as arguments and seed the activity-scoped DetailViewModel. Flows from that view model are then
 * collected into the views. Each editable row opens an editor through a result launcher registered
 * in onAttach. Each editor result goes back into the view model and, through setVideoResult, into
 * the host activity's result. Local cover and trailer files are uploaded when a state carries
 * them. The options menu shares, deletes or duplicates the event. The host activity must implement
 * DetailFragmentCallback, and binding exists only after onCreateView.
 */
package com.velsalin.library.content.management.activity.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.velsalin.camera.baseui.livestream.extension.dp
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.camera.baseui.livestream.imageloader.load
import com.velsalin.library.baseui.webview.FWWebViewActivity
import com.velsalin.library.camera.framework.firebase.FirebaseLogProvider
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.activity.VideoPreviewActivity
import com.velsalin.library.content.management.activity.detail.vm.DetailViewModel
import com.velsalin.library.content.management.activity.detail.vm.GoLiveState
import com.velsalin.library.content.management.adapter.vh.bindDataToView
import com.velsalin.library.content.management.api.CmApi
import com.velsalin.library.content.management.constant.CameraKitConstant
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.databinding.CmFragmentLiveStreamDetailBinding
import com.velsalin.library.content.management.fragment.DuplicateLivestreamTipFragment
import com.velsalin.library.content.management.fragment.PlaylistSheetFragment
import com.velsalin.library.content.management.model.LiveStreamStatus
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.repo.NetworkContentRepository
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.detail.hashtag.ViewHashtagActivity
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState
import com.velsalin.library.content.management.video.edit.coverimage.BaseEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.coverimage.VideoEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.hashtag.BaseHashtagActivity
import com.velsalin.library.content.management.video.edit.hashtag.HashtagActivity
import com.velsalin.library.content.management.video.edit.multistream.MultiStreamListActivity
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import com.velsalin.library.content.management.video.edit.trailer.BaseEditTrailerActivity
import com.velsalin.library.content.management.video.edit.trailer.VideoEditTrailerActivity
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListActivityInput
import com.velsalin.library.network.corutines.entity.ApiErrorResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.widget.TextView

class LiveStreamDetailFragment : Fragment(){

    /**
     * Scoped to the host activity, so the state outlives a recreated view and is shared with any
     * other fragment of that activity that requests DetailViewModel the same way.
     */
    internal val viewModel: DetailViewModel by activityViewModels()
    /**
     * Each editor launcher takes a copy of the current video, usually with blockEdit set, and
     * delivers the edited video back to a callback registered in onAttach.
     */
    private lateinit var eventDateTimeLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var blockListLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var displaySettingLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var titleEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var coverEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var hashtagsEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var viewHashtagsLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var trailerEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var productListEditLauncher: ActivityResultLauncher<VideoProductListActivityInput?>
    /**
     * Internal so that the collectors and binders in this package can write to the views. Any use
     * before onCreateView throws, because the property is still uninitialised.
     */
    internal lateinit var binding: CmFragmentLiveStreamDetailBinding

    companion object {
        private const val KEY_VIDEO = "video"
        private const val KEY_PLAYLIST_ID = "playlist_id"
        /**
         * The video is stored under the same "video" key that setVideoResult later uses for the
         * activity result. A null playlistId is stored as null and read back as null.
         */
        fun newInstance(video: VideoListResponse.Video, playlistId: String? = null) =
            LiveStreamDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_VIDEO, video)
                    putString(KEY_PLAYLIST_ID, playlistId)
                }
            }
    }

    /**
     * The launchers are registered here because the Activity Result API requires registration
     * before the fragment is created. Registering later, for example on a click, would throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        eventDateTimeLauncher = registerEditResult(EventDateTimeActivity::class)
        blockListLauncher = registerEditResult(BlockListEditingActivity::class)
        displaySettingLauncher = registerEditResult(EventDisplaySettingsActivity::class)
        titleEditLauncher = registerEditResult(VideoEditTitleActivity::class)
        // updateCover must run before setVideoResult, because the result is read back from the
        // view model and so already contains the new cover.
        coverEditLauncher = registerForActivityResult(BaseEditCoverImageActivity.EditCoverContracts(VideoEditCoverImageActivity::class)) {
            viewModel.updateCover(it)
            setVideoResult(viewModel.stateFlow.value.video)
        }
        trailerEditLauncher = registerForActivityResult(BaseEditTrailerActivity.EditTrailerContracts(VideoEditTrailerActivity::class)){
            viewModel.updateTrailer(it)
            setVideoResult(viewModel.stateFlow.value.video)
        }
        // A null product-list result leaves both the view model and the activity result unchanged.
        productListEditLauncher = registerForActivityResult(VideoProductListActivity.EditProductListContracts()){video->
            video?.let{
                viewModel.updateVideo(it)
                setVideoResult(it)
            }
        }
        hashtagsEditLauncher = registerForActivityResult(BaseHashtagActivity.EditHashtagsContracts(HashtagActivity::class)){
            it?.let{
                viewModel.updateHashtags(it)
                setVideoResult(viewModel.stateFlow.value.video)
            }
        }
        // Hashtags are only viewed here, so there is no result to apply.
        viewHashtagsLauncher = registerForActivityResult(ViewHashtagActivity.ViewHashtagContracts()){}
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CmFragmentLiveStreamDetailBinding.inflate(inflater)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preview reuses the list item's layout through bindDataToView, so the separators it
        // has in a list are hidden.
        binding.previewLayout.divider.visibility = View.GONE
        binding.previewLayout.spacer.visibility = View.GONE
        // The host activity tells the playlist row's visibility
        val needPlaylist = (requireActivity() as DetailFragmentCallback).needPlaylist()
        // needPlaylist already returns a View visibility constant, so it is assigned as is.
        binding.llPlaylist.visibility = needPlaylist
        binding.llHashtags.visibility = if(ProviderUtil.isHideVideoHashTags(requireContext())) View.GONE else View.VISIBLE
        // The divider follows whatever visibility the hashtag row was just given.
        binding.hashtagsDivider.visibility = binding.llHashtags.visibility
        // The simulcast list opens read-only whenever canEditSimucast is false at the moment of
        // the click.
        binding.llMulticast.setOnClickListener {
            MultiStreamListActivity.start(it.unwrapAty() as AppCompatActivity, viewModel.viewState.value.video, !canEditSimucast() , it)
        }
        updateUI()
        initMenu()
    }

    /**
     * The provider is tied to the view's lifecycle at RESUMED. Its items are therefore added only
     * while the view is resumed, and removed when the view drops below that state or is destroyed.
     */
    private fun initMenu() {
        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.cm_menu_video_detail, menu)
                }

                override fun onPrepareMenu(menu: Menu) {
                    val menuItemShare = menu.findItem(R.id.cm_menu_video_detail_share)
                    menuItemShare?.let {
                        // Sharing is offered only when a non-blank share base URL is configured.
                        it.isVisible = !CmApi.shareBaseUrl.isNullOrBlank()
                    }

                    val menuItemDuplicateTest =
                        menu.findItem(R.id.cm_menu_video_detail_duplicate_as_test)
                    menuItemDuplicateTest?.let {
                        it.isVisible = true
                    }

                    val menuItemDuplicateLive =
                        menu.findItem(R.id.cm_menu_video_detail_duplicate_as_live)
                    menuItemDuplicateLive?.let {
                        it.isVisible = true
                    }
                }

                // Every branch returns true, so a selection is always reported as handled,
                // including an id that no branch matches.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.cm_menu_video_detail_share -> {
                            val detailState = viewModel.stateFlow.value
                            // Without a playlist, the fetched URL is cached in the view model
                            // (needUpdateCache = true), so later shares reuse it. With a playlist,
                            // the URL is fetched without being stored.
                            if( detailState.playlistId.isNullOrBlank()){
                                lifecycleScope.launch {
                                    shareVideo(detailState.playlistId, true)
                                }
                            } else {
                                lifecycleScope.launch {
                                    shareVideo(detailState.playlistId)
                                }
                            }
                        }
                        R.id.cm_menu_video_detail_delete -> {
                            deleteVideo()
                        }
                        R.id.cm_menu_video_detail_duplicate_as_test ->{
                            // Both duplicate actions are blocked by the lock-feature dialog when
                            // live streaming is not enabled.
                            if (!ProviderUtil.isLiveEnable()) {
                                DialogUtil.showLockFeatureDialog(requireContext())
                                return true
                            } else {
                                duplicate(true)
                            }
                            return true
                        }
                        R.id.cm_menu_video_detail_duplicate_as_live->{
                            if (!ProviderUtil.isLiveEnable()) {
                                DialogUtil.showLockFeatureDialog(requireContext())
                                return true
                            } else {
                                duplicate(false)
                            }
                            return true
                        }
                    }
                    return true
                }

            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Asks the view model to duplicate the event as a test or live stream while the progress bar
     * shows. On success the duplicate is queued in pendingVideos, and the list refresh flow gets
     * the current time so its value changes. The screen then switches to the duplicate and shows a
     * tip dialog.
     */
    private fun duplicate(isTest:Boolean) {
        lifecycleScope.launch {
            binding.pb.visibility = View.VISIBLE
            val result = viewModel.duplicateVideoDetail(isTest)
            binding.pb.visibility = View.GONE
            Log.e("onMenuItemSelected", "duplicateVideoDetail: \n " + Gson().toJson(result))
            when (result) {
                is ApiSuccessResponse -> {
                    val duplicateVideo = result.response
                    NetworkContentRepository.pendingVideos.add(duplicateVideo)
                    NetworkContentRepository.videosRefreshFlow.value = System.currentTimeMillis()
                    // fromEdit is false, so the duplicate is shown here without being
                    // written to the cache. It reaches the list through pendingVideos.
                    viewModel.updateVideo(video = duplicateVideo, fromEdit = false)
                    DuplicateLivestreamTipFragment.instance().show(
                        childFragmentManager, "DuplicateLivestreamTipFragment"
                    )
                }

                is ApiErrorResponse -> {
                    // Error responses and any other result type both end in the same
                    // internet-error toast.
                    showToast(resources.getString(R.string.warning_internet_error), true)
                }

                else -> {
                    showToast(resources.getString(R.string.warning_internet_error), true)
                }
            }

        }
    }

    /**
     * Starts four collectors on the view's lifecycle and then seeds the view model from the
     * arguments. The two binding collectors run only while the view is at least STARTED. Because
     * they use collectLatest, a newer state cancels a bind still in progress. The upload collector
     * uses collect, so each upload finishes before the next state is handled.
     */
    private fun updateUI() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { bindDetailStateToView(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.goLiveStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { bindGoLiveStateToView(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is not gated by lifecycle and writes the raw count, such as "3", into
            // the products row.
            viewModel.productsCountStateFlow.collect{
                binding.tvDetailProducts.text = it.toString()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .filter {
                    it.posterUrl?.startsWith("http") == false || it.trailerUrl?.startsWith("http") == false
                }
                .distinctUntilChanged()
                .collect {
                    // Local files picked in the editors still have to be uploaded
                    if (it.trailerUrl?.startsWith("http") == false) {
                        binding.pbTrailer.visibility = View.VISIBLE
                        triggerUpload(it.trailerUrl, true)
                    } else {
                        binding.pbCover.visibility = View.VISIBLE
                        triggerUpload(it.posterUrl)
                    }
                }
        }
        // A missing video argument is a programming error and throws. playlistId may be null. The
        // arguments fill only a view model that holds no video yet (updateVideo always sets
        // scheduleAt): a recreated view keeps the activity's view model and the edits in it.
        val video = arguments?.getParcelable<VideoListResponse.Video>(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")
        val playlistId = arguments?.getString(KEY_PLAYLIST_ID)
        // A view model that already holds a video keeps it, together with its playlist id.
        if (viewModel.stateFlow.value.scheduleAt == null) {
            viewModel.updateVideo(video, false)
            viewModel.updatePlaylistId(playlistId)
        }
    }

    /** Shows the trailer's progress while its upload runs. */
    internal fun triggerUploadMain() {
        binding.pbTrailer.visibility = View.VISIBLE
    }

    /**
     * Runs TriggerUploadResult on the IO dispatcher. It then overwrites the live stream settings
     * and the products in the returned video with those of the current video, so the upload
     * response cannot reset them. A null result fails at !! and, like any other exception, is
     * logged through the Firebase provider found via ARouter, if one exists, and reported with a
     * toast.
     */
    internal suspend fun triggerUpload(fileUri: String?, trailer: Boolean = false) {
        try {
            val result = withContext(Dispatchers.IO) { TriggerUploadResult(trailer, this@LiveStreamDetailFragment, fileUri)(this) }!!
            val oldState = viewModel.viewState.value.video
            viewModel.updateVideo(
                video = result.copy(
                    liveStreamChatEnabled = oldState.liveStreamChatEnabled,
                    liveStreamChatInReplayEnabled = oldState.liveStreamChatInReplayEnabled,
                    liveStreamReplayEnabled = oldState.liveStreamReplayEnabled,
                    liveStreamScheduledAt = oldState.liveStreamScheduledAt,
                    liveStreamStatus = oldState.liveStreamStatus,
                    liveStreamViewersCountEnabled = oldState.liveStreamViewersCountEnabled,
                    products = oldState.products
                )
            )
            showToast("Upload Sucess! It takes a while to take effect.")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the collecting coroutine still stops the
            // upload instead of being reported as a failed upload.
            throw e
        } catch (e: Exception) {
            (ARouter.getInstance().navigation(FirebaseLogProvider::class.java))
                ?.readException("message ${e.message} \n cause ${e.cause} ")
            showToast(R.string.cm_upload_failed, Toast.LENGTH_LONG)
        }
        // All three bars are hidden, because the cover, trailer or general bar may have been shown
        // before the upload, whether it succeeded or failed.
        binding.pbCover.visibility = View.GONE
        binding.pb.visibility = View.GONE
        binding.pbTrailer.visibility = View.GONE
    }

    /**
     * Click listeners are rebound on every state so they capture the latest video. blockEdit is
     * recomputed through canEdit() at click time.
     */
    internal fun bindDetailStateToView(state: VideoDetailState) {
        // The title shows the fixed live stream label together with the caption of the current
        // state.
        val activity = (requireActivity() as AppCompatActivity)
        (requireActivity() as DetailFragmentCallback).setTitle(
            getString(R.string.cm_live_stream),
            state.caption
        )
        val video = state.video
        bindDataToView(video, binding.previewLayout, false)
        // The preview's own go-live shortcut is hidden, because starting the stream goes through
        // btnGoLive on this screen.
        binding.previewLayout.tvGoLiveNow.visibility = View.GONE
        binding.tvScheduleAt.text = state.scheduleAt
        binding.tvDetailTitle.text = state.caption
        binding.tvDetailPlaylist.text = state.playlistText
        // A null hashtag list counts as 0. For example, 0 shows cm_no_hashtags_added, and 3 shows
        // cm_hashtags_number with 3.
        val size = state.video.hashtags?.size ?: 0
        binding.tvDetailHashtags.text = if (size <= 0)
            activity.resources.getString(R.string.cm_no_hashtags_added)
        else
            activity.resources.getString(R.string.cm_hashtags_number, size)
        binding.llEventDate.setOnClickListener {
            openEditing(activity, eventDateTimeLauncher, state.video.copy(blockEdit = !canEdit()), it)
        }
        binding.llBlockList.setOnClickListener {
            openEditing(activity, blockListLauncher, state.video.copy(blockEdit = !canEdit()), it)
        }
        binding.llEventDisplay.setOnClickListener {
            openEditing(activity, displaySettingLauncher, state.video.copy(blockEdit = !canEdit()), it)
        }
        binding.llTitle.setOnClickListener {
            openEditing(activity, titleEditLauncher, state.video.copy(blockEdit = !canEdit()), it)
        }
        binding.llCover.setOnClickListener {
            // The shared-element transition from the cover image is used only when a cover exists.
            // With a blank poster URL, the editor opens without options.
            val options = if(state.posterUrl.isNullOrBlank()) null else createActivityOptions(activity, binding.ivCover)
            coverEditLauncher.launch(state.video.copy(blockEdit = !canEdit()), options)
        }
        binding.llTrailer.setOnClickListener {
            val options = if(state.trailerUrl.isNullOrBlank()) null else createActivityOptions(activity, binding.ivTrailer)
            trailerEditLauncher.launch(state.video.copy(blockEdit = !canEdit()), options)
        }
        binding.llInsights.setOnClickListener {
            // The insights page URL is built from the environment's portal, business and channel
            // ids, the video and live stream ids, and the current access token placed after "#".
            FWWebViewActivity.start(activity, "${EnvConstant.portalUrl}/app/business/${EnvConstant.businessId}/channel/${EnvConstant.channelId}/video/${state.video.encodedId}/livestream/${state.video.liveStreamId}/insights/#token=${ProviderUtil.getCredential()?.accessToken}", getString(
                R.string.cm_insights))
        }
        binding.llHashtags.setOnClickListener {
            // A non-editable event opens the read-only hashtag viewer. In both branches the video
            // is passed without a blockEdit copy.
            if (!canEdit()){
                openEditing(activity,viewHashtagsLauncher, state.video, it)
                return@setOnClickListener
            }
            openEditing(activity, hashtagsEditLauncher, state.video, it)
        }
        binding.llProducts.setOnClickListener {
            // Products follow canEditProduct, which depends on the stream status and the end
            // state, not on canEdit.
            val input = VideoProductListActivityInput(state.video.copy(blockEdit = !canEditProduct()))
            productListEditLauncher.launch(input,createActivityOptions(activity, binding.llProducts))
        }
        binding.llPlaylist.setOnClickListener {
            checkPlaylistData()
        }
        binding.btnGoLive.setOnClickListener{
            // Going live is blocked by the lock dialog when live streaming is disabled. A
            // "prerecorded" source starts the prerecorded stream. Any other source goes through
            // goLiveFromDetail.
            if(!ProviderUtil.isLiveEnable()){
                DialogUtil.showLockFeatureDialog(it.context)
                return@setOnClickListener
            }
            if(state.video.liveStreamSource == "prerecorded"){
                startPrerecordedLivestream(state.video)
                return@setOnClickListener
            }
            lifecycleScope.launch{
                goLiveFromDetail(state)
            }
        }
        // setCellText hides the block list text when it is null or empty.
        binding.tvBlockList.setCellText(state.blockList)
        // The cover frame is shown only when a poster URL exists, and the image currently
        // displayed serves as the placeholder while the new one loads.
        binding.flCover.visibility = if (state.posterUrl == null) View.GONE else View.VISIBLE
        if(state.posterUrl != null){
            binding.ivCover.loadRadius(state.posterUrl!!, radius = 10.dp, placeholder = binding.ivCover.drawable)
        }
        // A state produced by an edit also refreshes the activity result, so the caller receives
        // the edited video.
        if (state.fromEdit) setVideoResult(state.video)
        binding.flTrailer.visibility = if (state.trailerUrl == null) View.GONE else View.VISIBLE
        if(state.trailerUrl!=null) {
            binding.flTrailer.visibility = View.VISIBLE
            val mPlaceholderDrawableOptionResId = R.drawable.vector_trailer_placeholder
            // An http trailer is loaded by URL. Any other value is parsed as a local URI, and read
            // permission for it is granted to this app's own package before loading.
            if(state.trailerUrl!!.startsWith("http",false)){
                binding.ivTrailer.load(state.trailerUrl!!, null, mPlaceholderDrawableOptionResId, 3)
            } else {
                requireActivity().grantUriPermission(requireActivity().packageName, Uri.parse(state.trailerUrl),Intent.FLAG_GRANT_READ_URI_PERMISSION)
                binding.ivTrailer.load(Uri.parse(state.trailerUrl), null, mPlaceholderDrawableOptionResId, 3)
            }
        }
        if (state.fromEdit) setVideoResult(state.video)
    }

    /**
     * Maps the go-live flags onto the views. The countdown text is set even while it is hidden.
     * The insights row and its divider appear only after the event has ended. The simulcast hint
     * appears whenever canEditSimucast is false.
     */
    internal fun bindGoLiveStateToView(state: GoLiveState) {
        binding.llGoLive.visibility = if (state.showGoLive) View.VISIBLE else View.GONE
        binding.tvCountdown.visibility = if (state.showCountdownTimer) View.VISIBLE else View.GONE
        binding.btnGoLive.isEnabled = state.enableGoLive
        binding.tvCountdown.text = getString(R.string.cm_countdown_before_go_live_hint, state.countdownTime)
        if (state.isEnd){
            binding.llInsights.visibility = View.VISIBLE
            binding.dividerInsight.visibility = View.VISIBLE
        } else {
            binding.llInsights.visibility = View.GONE
            binding.dividerInsight.visibility = View.GONE
        }
        binding.tvBlockSimucast.visibility = if(!canEditSimucast()) View.VISIBLE else View.GONE
    }

    /**
     * Registers a launcher for any BaseEditingActivity subclass. A non-null edited video replaces
     * the one in the view model, and a null result is ignored.
     */
    private fun <T : BaseEditingActivity> registerEditResult(resultClass: KClass<T>) = registerForActivityResult(
        BaseEditingActivity.EditVideoContracts(resultClass)
    ) { video -> video?.let { viewModel.updateVideo(it)} }

    private fun deleteVideo() {
        // The delete dialog is themed through a ContextThemeWrapper, and its message includes the
        // current caption.
        val dialog = MaterialAlertDialogBuilder(ContextThemeWrapper(requireActivity(), R.style.ContentManagementTheme_Dialog))
            .setTitle(R.string.cm_delete_video_title)
            .setMessage(resources.getString(R.string.cm_delete_video_content, viewModel.stateFlow.value.caption))
            .setPositiveButton(R.string.cm_delete) { dialog, position -> confirmDelete() }
            .setNegativeButton(requireActivity().getString(R.string.cm_cancel)) { dialog, id ->
                dialog.cancel()
            }
            .setCancelable(true)
            .create()
        // The positive button is coloured in the show listener, because an AlertDialog creates its
        // buttons only when it is shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(requireActivity().getColor(R.color.cm_alert_color))
        }
        dialog.show()
    }

    /**
     * Deletes through the view model and marks the view model's current video object as deleted.
     * It then returns that video as the activity result and closes the activity. Any exception
     * hides the progress bar and shows the delete-failed toast instead.
     */
    private fun confirmDelete() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                binding.pb.visibility = View.VISIBLE
                viewModel.deleteVideo()
                val video = viewModel.stateFlow.value.video
                video.deleted = true
                setVideoResult(video)
                binding.pb.visibility = View.GONE
                requireActivity().finish()
            } catch (e: Exception) {
                binding.pb.visibility = View.GONE
                showToast(R.string.cm_delete_video_failed, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Reuses the share URL cached in the view model when it is not blank, and otherwise fetches
     * the play URLs while the progress bar shows. The URL is sent as plain text through a chooser,
     * and any exception hides the bar and shows a share-failed toast.
     */
    internal suspend fun shareVideo(playlistId: String?, needUpdateCache: Boolean = false){
        try {
            val shareUrl : String? =  viewModel.stateFlow.value.shareUrl
            val url : String? = if(!shareUrl.isNullOrBlank()){
                 shareUrl
            }else {
                binding.pb.visibility = View.VISIBLE
                val playUrls: String? = viewModel.fetchPlayUrls(playlistId)
                if (needUpdateCache) {
                    viewModel.updateShareUrl(playUrls)
                }
                binding.pb.visibility = View.GONE
                playUrls
            }
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
            sharingIntent.type = "text/plain"
            startActivity(Intent.createChooser(sharingIntent, null))
        } catch (e : Exception){
            binding.pb.visibility = View.GONE
            showToast( R.string.cm_share_url_failed, Toast.LENGTH_LONG )
        }

    }

    /**
     * Each call replaces the previous result, so the host activity returns whichever video was set
     * last, under the "video" key.
     */
    private fun setVideoResult(video: VideoListResponse.Video) = requireActivity().setResult(Activity.RESULT_OK, Intent().apply { putExtra(KEY_VIDEO, video) })

    /**
     * Editing is allowed only before go-live is enabled and before the event has ended. For
     * example, enableGoLive = true makes the editors open with blockEdit = true.
     */
    private fun canEdit(): Boolean {
        val goLiveState = viewModel.goLiveStateFlow.value
        return !goLiveState.enableGoLive && !goLiveState.isEnd
    }

    /**
     * A null scheduleDuration becomes Long.MAX_VALUE and so passes the time check. Only an ended
     * event blocks simulcast editing in that case.
     */
    private fun canEditSimucast() : Boolean{
        val goLiveState = viewModel.goLiveStateFlow.value
        // at least 5 minutes before the scheduled start
        return !goLiveState.isEnd && (goLiveState.scheduleDuration ?: Long.MAX_VALUE) >= CameraKitConstant.LIVE_STEAM_START_TIME_RESTRICTION
    }

    /**
     * Products stay editable unless the stream is ACTIVE or PAUSE, or the event has ended.
     */
    private fun canEditProduct(): Boolean{
        val state = viewModel.stateFlow.value
        val goLiveState = viewModel.goLiveStateFlow.value
        return state.video.liveStreamStatus != LiveStreamStatus.ACTIVE.value
                && state.video.liveStreamStatus != LiveStreamStatus.PAUSE.value
                && !goLiveState.isEnd
    }

    /**
     * Does nothing without a live stream id. When the fetched detail has a replay URL and replay
     * is enabled, tapping the preview opens the recording in VideoPreviewActivity. Because
     * onResume calls it, the listener is set again on every resume.
     */
    private fun getLiveStreamDetail() {
        val detailState = viewModel.stateFlow.value
        if(detailState.video.liveStreamId.isNullOrBlank()) return
        lifecycleScope.launch {
            val detail = viewModel.getLiveStreamDetail(detailState.video)
            if (detail != null && detail.replayUrl != null) {
                if (detail.replayEnabled) {
                    binding.previewLayout.root.setOnClickListener {
                        val mediaItem: MediaItem = MediaItem.Builder()
                            .setUri(Uri.parse(detail.replayUrl)).build()
                        VideoPreviewActivity.start(
                            requireActivity(),
                            mediaItems = listOf(mediaItem),
                            getString(R.string.cm_livestream_recording),
                            detailState.caption
                        )
                    }
                }
            }
        }
    }

    private fun checkPlaylistData(){
        val state = viewModel.stateFlow.value
        // The sheet opens at once when there are no playlist names, or when the playlists are
        // already loaded. For example, names ["A"] with playlists null loads the video detail
        // first.
        if(state.video.playlistNames.isNullOrEmpty() || !state.video.playlists.isNullOrEmpty()){
            showPlaylistSheet()
        } else{
            lifecycleScope.launch {
                binding.pb.visibility = View.VISIBLE
                viewModel.getVideoDetail(state.video.encodedId)
                showPlaylistSheet()
                binding.pb.visibility = View.GONE
            }
        }
    }

    private fun showPlaylistSheet(){
        val state = viewModel.stateFlow.value
        PlaylistSheetFragment.newInstance(state.video)
            .show(parentFragmentManager, "Playlist")
    }

    /**
     * Refreshes the video detail only when the video belongs to at least one named playlist.
     */
    private fun getVideoDetail(){
        val state = viewModel.stateFlow.value
        if(state.video.playlistNames.isNullOrEmpty()) return

        lifecycleScope.launch {
            viewModel.getVideoDetail(state.video.encodedId)
        }
    }

    override fun onResume() {
        super.onResume()
        getLiveStreamDetail()
        getVideoDetail()
    }

    internal fun showToast(message: String, long: Boolean = false) {
        // Nothing is shown once the fragment has no context, such as after detaching.
        if (context == null) return
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    internal fun showToast(message:Int, duration:Int){
        if(context == null) return
        Toast.makeText(context, message, duration).show()
    }

    /**
     * Starts a prerecorded stream only when the fetched detail reports a base video state of
     * "ready". A null detail counts as not ready. A missing live stream id or any exception shows
     * the go-live-failed toast. On success, the view model's video after the start becomes the
     * activity result.
     */
    private fun startPrerecordedLivestream(video: VideoListResponse.Video) {
        viewLifecycleOwner.lifecycleScope.launch {
            val detail = viewModel.getLiveStreamDetail(video)
            if(detail?.baseVideoState != "ready"){
                showToast(R.string.cm_prerecorded_video_not_ready, Toast.LENGTH_LONG)
                return@launch
            }
            try {
                video.liveStreamId?.let {liveStreamId ->
                    viewModel.startPrerecordedLivestream(liveStreamId)
                    val updatedVideo = viewModel.stateFlow.value.video
                    setVideoResult(updatedVideo)
                    showToast(R.string.cm_go_live_succeed, Toast.LENGTH_LONG)
                } ?: showToast(R.string.cm_go_live_failed, Toast.LENGTH_LONG)
            } catch (e: Exception) {
                showToast(R.string.cm_go_live_failed, Toast.LENGTH_LONG)
            }
        }
    }
}

/**
 * The view is visible only for non-null, non-empty text. For example, "" and null both hide it,
 * while "a" shows it.
 */
fun setCellText(cellTextView: TextView, cellText: String?) {
    val cellTextViewIsFilledIn: Boolean = cellText?.isNotEmpty() ?: false
    cellTextView.visibility = if (cellTextViewIsFilledIn) View.VISIBLE else View.GONE
    cellTextView.text = cellText
}

/**
 * The extension would compile to the same JVM signature as the function above,
 * setCellText(TextView, String), so it gets a different JVM name.
 */
@JvmName("setCellTextOn")
fun TextView.setCellText(cellText: String?) = setCellText(this, cellText)
