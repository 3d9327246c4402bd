/*
 * Builds a new live stream event from a form, posts it, and then opens the event's detail page. In
 * onAttach, a result launcher is registered for each editing screen, and each returned result is
 * passed to the view model. initData collects the view model's state while the view is started,
 * and bindState redraws the form and rewires its click handlers from each state. The post button
 * checks the caption and date, posts on the IO dispatcher and shows a success dialog. When that
 * dialog's animation ends, the fragment opens the detail page and finishes the host activity.
 */
package com.velsalin.library.content.management.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.extension.dp
import com.velsalin.camera.baseui.livestream.imageloader.load
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.baseui.dialog.ProgressAlertDialog
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.detail.AdditionalSettingsActivity
import com.velsalin.library.content.management.activity.detail.BaseEditingActivity
import com.velsalin.library.content.management.activity.detail.BlockListEditingActivity
import com.velsalin.library.content.management.activity.detail.EventDateTimeActivity
import com.velsalin.library.content.management.activity.detail.EventDisplaySettingsActivity
import com.velsalin.library.content.management.activity.detail.LiveStreamDetailActivity
import com.velsalin.library.content.management.activity.detail.openEditing
import com.velsalin.library.content.management.activity.vm.CreateLiveStreamViewModel
import com.velsalin.library.content.management.activity.vm.CreateState
import com.velsalin.library.content.management.databinding.CmFragmentCreateLivestreamBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.edit.coverimage.BaseEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.coverimage.VideoEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.hashtag.BaseHashtagActivity
import com.velsalin.library.content.management.video.edit.hashtag.HashtagActivity
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import com.velsalin.library.content.management.video.edit.trailer.BaseEditTrailerActivity
import com.velsalin.library.content.management.video.edit.trailer.VideoEditTrailerActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class CreateLiveStreamFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any access before the view is inflated throws.
     */
    lateinit var binding: CmFragmentCreateLivestreamBinding

    private val viewModel: CreateLiveStreamViewModel by viewModels()
    /**
     * Every launcher takes the video being edited as its input. All of them must be registered in
     * onAttach, because activity result registration has to happen before the fragment is created.
     */
    private lateinit var eventDateTimeLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var blockListLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var displaySettingLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var titleEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var coverEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var trailerEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var hashtagsEditLauncher: ActivityResultLauncher<VideoListResponse.Video>
    private lateinit var additionalSettingLauncher: ActivityResultLauncher<VideoListResponse.Video>
    /**
     * Created lazily on first use, which is the setListener call in onViewCreated, so the fragment
     * must already be attached to an activity at that point. Touches outside the dialog do not
     * close it, so the user cannot skip the success animation that triggers navigation.
     */
    private val progressAlertDialog: ProgressAlertDialog by lazy {
        ProgressAlertDialog(requireActivity()).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CmFragmentCreateLivestreamBinding.inflate(inflater)
        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigation waits for the success animation: the dialog is dismissed first, and then the
        // detail page opens.
        progressAlertDialog.setListener(object : ProgressAlertDialog.ProgressAlertDialogListener {
            override fun onAnimationEnd() {
                progressAlertDialog.dismiss()
                goToDetailPage()
            }
        })
        binding.tvTestHint.text = HtmlCompat.fromHtml(
            getString(R.string.cm_test_mode_hint),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // The analytics hint is visible only while test mode is switched on.
        binding.swTestMode.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateTestMode(isChecked)
            binding.tvAnalyticsHint.isVisible = isChecked
        }
        binding.btnPost.setOnClickListener {
            val currentState = viewModel.stateFlow.value
            // If the caption or the schedule is blank, the post is blocked and the view model is
            // asked to enter its error state. bindState then shows red hints when the state's
            // enableShowTitleError or enableShowDateError flag is set.
            if (currentState.caption.isNullOrBlank() || currentState.scheduleAt.isNullOrBlank()) {
                viewModel.enableErrorState()
                return@setOnClickListener
            }
            // The button is disabled so a second tap cannot send a duplicate post. It is enabled
            // again only in the failure branch; on success the activity finishes instead.
            binding.btnPost.isEnabled = false
            // Runs in the view lifecycle scope, so the post coroutine is cancelled if the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                binding.pb.isVisible = true
                try {
                    val video = withContext(Dispatchers.IO) {
                        viewModel.post(requireContext())
                    }
                    // The returned video is stored in the state because goToDetailPage reads it
                    // from there.
                    viewModel.updateVideo(video)
                    // The spinner stays visible for 2000 ms before the success dialog replaces it.
                    delay(2000)
                    binding.pb.isVisible = false
                    viewModel.refreshList()
                    progressAlertDialog.show()
                    val contentString = getString(R.string.cm_live_stream_create_success)
                    progressAlertDialog.setContent(contentString)
                    progressAlertDialog.showSuccess()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    binding.pb.isVisible = false
                    binding.btnPost.isEnabled = true
                    var errorMsg = R.string.cm_post_failed
                    if (e is HttpException) {
                        // The server names "stream_source" in the error body when the stream source is rejected
                        val errorText = e.response()?.errorBody()?.string()
                        if (errorText?.contains("stream_source") == true) {
                            errorMsg = R.string.cm_post_failed_for_stream_source
                        }
                    }
                    Toast.makeText(
                        requireContext(),
                        errorMsg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // The hashtag row is hidden when the provider setting asks for it, and its divider follows
        // the row's visibility.
        binding.llHashtags.isVisible = !ProviderUtil.isHideVideoHashTags(requireContext())
        binding.hashtagsDivider.isVisible = binding.llHashtags.isVisible
        // Called last, after every listener is set up, so the first state emission draws a fully
        // wired form.
        initData()
    }

    /**
     * Opens the video currently held in the state, which the successful post stored, and then
     * finishes the host activity so Back does not return to the filled-in form.
     */
    private fun goToDetailPage() {
        LiveStreamDetailActivity.start(
            requireActivity() as AppCompatActivity,
            viewModel.stateFlow.value.video
        )
        requireActivity().finish()
    }

    /**
     * Four edit screens share registerEditResult and return a whole edited video. Cover, trailer
     * and hashtags use their own contracts, and each result goes to a dedicated update method.
     * Every callback ignores a null result, such as when the user backs out without saving.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        eventDateTimeLauncher = registerEditResult(EventDateTimeActivity::class)
        blockListLauncher = registerEditResult(BlockListEditingActivity::class)
        displaySettingLauncher = registerEditResult(EventDisplaySettingsActivity::class)
        titleEditLauncher = registerEditResult(VideoEditTitleActivity::class)
        coverEditLauncher =
            registerForActivityResult(BaseEditCoverImageActivity.EditCoverContracts(VideoEditCoverImageActivity::class)) {
                it?.let { viewModel.updateCover(it) }
            }
        trailerEditLauncher =
            registerForActivityResult(BaseEditTrailerActivity.EditTrailerContracts(VideoEditTrailerActivity::class)) {
                it?.let { viewModel.updateTrailer(it) }
            }
        hashtagsEditLauncher =
            registerForActivityResult(BaseHashtagActivity.EditHashtagsContracts(HashtagActivity::class)) {
                if (it != null) {
                    viewModel.updateHashtags(it)
                }
            }
        additionalSettingLauncher = registerEditResult(AdditionalSettingsActivity::class)
    }


    /**
     * flowWithLifecycle stops collection below STARTED and restarts it on return, so the form is
     * redrawn from the latest state after the fragment comes back to the foreground.
     */
    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collectLatest {
                bindState(it)
            }
        }
    }

    /**
     * The click listeners are reassigned on every call, so each lambda captures the current
     * state.video rather than one from an earlier emission.
     */
    private fun bindState(state: CreateState) {
        val activity = requireActivity() as AppCompatActivity
        // Three cases: a non-blank caption is shown in grey; otherwise, if the title error flag is
        // set, a red prompt is shown; otherwise the line is hidden.
        if (state.caption.isNullOrBlank().not()) {
            binding.tvDetailTitle.isVisible = true
            binding.tvDetailTitle.text = state.caption
            binding.tvDetailTitle.setTextColor(Color.parseColor("#9b9b9b"))
        } else if (state.enableShowTitleError) {
            binding.tvDetailTitle.isVisible = true
            binding.tvDetailTitle.text = getString(R.string.cm_please_enter_event_title)
            binding.tvDetailTitle.setTextColor(Color.parseColor("#ff3b30"))
        } else {
            binding.tvDetailTitle.isVisible = false
        }

        // Follows the same three-case pattern as the title, but checks isNullOrEmpty where the
        // post button checks isNullOrBlank.
        if (state.scheduleAt.isNullOrEmpty().not()) {
            binding.tvScheduleAt.isVisible = true
            binding.tvScheduleAt.text = state.scheduleAt
            binding.tvScheduleAt.setTextColor(Color.parseColor("#9b9b9b"))
        } else if (state.enableShowDateError) {
            binding.tvScheduleAt.isVisible = true
            binding.tvScheduleAt.text = getString(R.string.cm_please_select_event_date)
            binding.tvScheduleAt.setTextColor(Color.parseColor("#ff3b30"))
        } else {
            binding.tvScheduleAt.isVisible = false
        }

        binding.tvBlockList.isVisible = state.showBlockList
        binding.tvBlockList.text = state.blockList
        // Visibility is first derived from the null checks; the let blocks below set it to true
        // again and load the media.
        binding.flCover.isVisible = state.posterUrl != null
        binding.flTrailer.isVisible = state.trailerUrl != null
        state.posterUrl?.let {
            binding.flCover.isVisible = true
            // Loads the image with a 10 dp corner radius and uses the current drawable as the
            // placeholder, so a reload keeps the old image on screen instead of flashing blank.
            binding.ivCover.loadRadius(it, 10.dp, placeholder = binding.ivCover.drawable)
        }
        state.trailerUrl?.let {
            binding.flTrailer.isVisible = true
            // Before the preview loads, the app's own package is granted read permission on the
            // trailer URI.
            requireActivity().grantUriPermission(
                requireActivity().packageName,
                it.toUri(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            binding.ivTrailer.load(
                it.toUri(),
                placeholder = R.drawable.vector_trailer_placeholder
            )
        }

        binding.llEventDate.setOnClickListener {
            activity.openEditing(eventDateTimeLauncher, state.video, it)
        }
        binding.llCover.setOnClickListener {
            // The shared-element source is the whole row when there is no poster yet and the cover
            // image once one exists; the trailer row below follows the same rule.
            coverEditLauncher.launch(state.video, createActivityOptions(
                activity,
                if (state.posterUrl == null) binding.llCover else binding.ivCover)
            )
        }
        binding.llTrailer.setOnClickListener {
            trailerEditLauncher.launch(state.video, createActivityOptions(
                activity,
                if (state.trailerUrl == null) binding.llTrailer else binding.ivTrailer)
            )
        }
        binding.llBlockList.setOnClickListener {
            activity.openEditing(blockListLauncher, state.video, it)
        }
        binding.llEventDisplay.setOnClickListener {
            activity.openEditing(displaySettingLauncher, state.video, it)
        }
        binding.llTitle.setOnClickListener {
            activity.openEditing(titleEditLauncher, state.video, it)
        }
        // The hashtag count is read from the state's video rather than from a separate state
        // field. A null or empty list hides the count.
        val hashtags = state.video.hashtags
        if (!hashtags.isNullOrEmpty()) {
            binding.tvDetailHashtags.isVisible = true
            binding.tvDetailHashtags.text = getString(R.string.cm_hashtags_number, hashtags.size)
        } else {
            binding.tvDetailHashtags.isVisible = false
        }
        binding.llHashtags.setOnClickListener {
            activity.openEditing(hashtagsEditLauncher, state.video, it)
        }
        binding.llAdditionalSettings.setOnClickListener {
            activity.openEditing(additionalSettingLauncher, state.video, it)
        }
    }

    /**
     * Generic registration for any BaseEditingActivity subclass. A non-null result is an edited
     * video that replaces the state's video through updateVideo.
     */
    private fun <T : BaseEditingActivity> registerEditResult(targetActivity: KClass<T>): ActivityResultLauncher<VideoListResponse.Video> {
        return registerForActivityResult(
            BaseEditingActivity.EditVideoContracts(targetActivity)
        ) {
            it?.let {
                viewModel.updateVideo(it)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all of the form's data lives in the view model.
         */
        fun newInstance() = CreateLiveStreamFragment()
    }
}
