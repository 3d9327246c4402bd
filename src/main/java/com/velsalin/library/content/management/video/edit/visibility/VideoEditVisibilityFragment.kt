/*
 * Edits a video's access and repost flag, read from and written back to the activity-shared
 * VideoVisibilityViewModel. The form starts from viewModel.video. A video with no encodedId is
 * updated only locally. Otherwise saveVideo must succeed before the model is updated. In both
 * cases the host activity, which has to implement IActionCallback, then gets save().
 */
package com.velsalin.library.content.management.video.edit.visibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentVideoEditVisibilityBinding
import com.velsalin.library.content.management.model.VideoAccess
import com.velsalin.library.content.management.video.edit.visibility.vm.VideoVisibilityViewModel
import kotlinx.coroutines.launch

/**
 * The visibility form: public, unlisted or only you, and whether others may repost. Save patches
 * a posted video (one with an id) first, then hands the values to the host's save().
 */
class VideoEditVisibilityFragment : Fragment() {

    private lateinit var binding: CmFragmentVideoEditVisibilityBinding
    private val viewModel: VideoVisibilityViewModel by activityViewModels()
    /**
     * The access value last chosen. It starts as null and is set by onViewCreated before any click
     * can happen.
     */
    private var access: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CmFragmentVideoEditVisibilityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val video = viewModel.video
        // A video with no access yet shows as public.
        selectAccess(video.access ?: VideoAccess.PUBLIC.value)
        // Reposting is allowed unless the video explicitly says false.
        binding.cbSelect.isChecked = video.repostable ?: true
        binding.llPublic.setOnClickListener { selectAccess(VideoAccess.PUBLIC.value) }
        binding.llUnlisted.setOnClickListener { selectAccess(VideoAccess.UNLISTED.value) }
        binding.llOnlyYou.setOnClickListener { selectAccess(VideoAccess.PRIVATE.value) }
        // Tapping the row flips the checkbox, so the whole row toggles it.
        binding.llAllowAdd.setOnClickListener { binding.cbSelect.toggle() }
        binding.btnSave.setOnClickListener { save() }
    }

    /**
     * The comparison ignores case. Only the matching marker is shown, and a value matching none of
     * the three is still stored with every marker hidden. INVISIBLE keeps each marker's space.
     */
    private fun selectAccess(value: String) {
        access = value
        binding.ivPublic.visibility = if (value.equals(VideoAccess.PUBLIC.value, true)) View.VISIBLE else View.INVISIBLE
        binding.ivUnlisted.visibility = if (value.equals(VideoAccess.UNLISTED.value, true)) View.VISIBLE else View.INVISIBLE
        binding.ivOnlyYou.visibility = if (value.equals(VideoAccess.PRIVATE.value, true)) View.VISIBLE else View.INVISIBLE
    }

    private fun save() {
        val edited = viewModel.video.copy(access = access, repostable = binding.cbSelect.isChecked)
        // An empty encodedId means the video is not posted yet. The values then go straight to the
        // model and the host with no network call.
        if (edited.encodedId.isEmpty()) {
            viewModel.updateVideo(edited)
            (requireActivity() as IActionCallback).save()
            return
        }
        // The spinner shows and the button is disabled so a second tap cannot start another save
        // while this one runs.
        binding.pb.show()
        binding.btnSave.isEnabled = false
        // The launch is tied to the view's lifecycle, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception from saveVideo lands in onFailure instead of crashing.
            runCatching { viewModel.saveVideo(edited) }
                .onSuccess {
                    // The shared model is updated only after the server accepted the change.
                    viewModel.updateVideo(edited)
                    (requireActivity() as IActionCallback).save()
                }
                .onFailure {
                    // On failure the form is made usable again and viewModel.video keeps its
                    // earlier values.
                    binding.pb.hide()
                    binding.btnSave.isEnabled = true
                    Toast.makeText(requireContext(), R.string.warning_internet_error, Toast.LENGTH_SHORT).show()
                }
        }
    }

    companion object {
        fun newInstance() = VideoEditVisibilityFragment()
    }
}
