/*
 * Shows a video's attached products and call-to-action in a detail screen, and opens editor
 * activities to change them. Results from either editor go through onACResult, which updates the
 * shared activity-scoped view model, refreshes the labels and returns the video to the host
 * activity. A product-list result with a non-empty encodedId first sends an empty CTA patch
 * through the view model before it is applied. The video comes from the host activity's intent,
 * and a remote flag controls whether the CTA row looks active.
 */
package com.velsalin.library.content.management.video.edit.videooverlay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.camera.framework.config.RemoteConfigV3
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.content.management.activity.detail.BaseEditingActivity
import com.velsalin.library.content.management.databinding.CmFragmentVideoOverlayDetailBinding
import com.velsalin.library.content.management.model.VideoListResponse.Video
import com.velsalin.library.content.management.util.launchCollect
import com.velsalin.library.content.management.video.edit.videooverlay.model.VideoCTAPatch
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListActivityInput
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class VideoOverlayDetailFragment : Fragment() {
    private val viewModel: VideoOverlayEditViewModel by activityViewModels()
    /**
     * The launchers are registered as properties so that registration happens during construction,
     * before the fragment is started, as registerForActivityResult requires.
     */
    private val productListEditLauncher = registerForActivityResult(VideoProductListActivity.EditProductListContracts()) {
        it?.let {
            // An empty encodedId skips the patch and applies the product-list result directly.
            if (it.encodedId.isNotEmpty()) {
                // Clear the CTA on the server before applying the result
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        // If updateCta returns null, nothing is applied and the activity result is
                        // left unchanged.
                        val res = viewModel.updateCta(
                            it.encodedId,
                            VideoCTAPatch("", "", null, "")
                        )
                        // This runs only if updateCta succeeds. On an exception the returned video
                        // is applied as it is. The coroutine is cancelled if the
                        // view is destroyed first.
                        res?.let { onACResult(it) }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that the generic Exception catch below does
                        // not swallow coroutine cancellation.
                        throw e
                    } catch (e: Exception) {
                        Log.e("VideoOverlayDetailFragment", "Error deleting overlay", e)
                        onACResult(it)
                    }
                }
            } else {
                onACResult(it)
            }
        }
    }

    /**
     * The view model is updated first, then the labels, then the activity result. The videoState
     * collector may call updateProduct again for the same video.
     */
    private fun onACResult(video: Video) {
        viewModel.updateVideo(video)
        updateProduct(video)
        setVideoResult(video)
    }

    /**
     * CTA editor results are applied as returned, with no extra patch.
     */
    private val ctaEditLauncher = registerForActivityResult(
        BaseEditingActivity.EditVideoContracts(
            VideoOverlayEditActivity::class
        )
    ) {
        it?.let { res ->
            onACResult(res)
        }
    }

    /**
     * Set in onCreateView, so any access before that throws.
     */
    lateinit var binding: CmFragmentVideoOverlayDetailBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CmFragmentVideoOverlayDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The editor always receives the view model's current video, not the intent's original.
        binding.llProduct.setOnClickListener {
            productListEditLauncher.launch(
                VideoProductListActivityInput(
                    viewModel.videoState.value
                )
            )
        }
        binding.llCta.click {
            ctaEditLauncher.launch(viewModel.videoState.value)
        }
        // Throws IllegalArgumentException if the intent has no "video" extra. The view model is
        // seeded before collection starts, so the labels reflect this video first.
        requireNotNull(activity?.intent?.getParcelableExtra<Video>("video")) { "Video must not be null" }.apply {
            viewModel.updateVideo(this)
            viewModel.videoState.launchCollect(viewLifecycleOwner) {
                updateProduct(it)
            }
        }
        // closeHint lives in the companion object, so after one dismissal every later instance in
        // the same process starts with the hint hidden.
        showHint(closeHint)
        binding.imClose.click {
            closeHint = true
            showHint(true)
        }

        // If remote config is not activated, the CTA row is fully active. If it is activated and
        // "cms_video_cta" is false, the row is dimmed to 0.5 and not clickable, though isEnabled
        // stays true.
        if (RemoteConfigV3.isActivated()) {
            if (RemoteConfigV3.getBoolean("cms_video_cta", false)) {
                binding.llCta.alpha = 1f
                binding.llCta.isClickable = true
                binding.llCta.isEnabled = true
            } else {
                binding.llCta.alpha = 0.5f
                binding.llCta.isClickable = false
                binding.llCta.isEnabled = true
            }
        } else {
            binding.llCta.alpha = 1f
            binding.llCta.isClickable = true
            binding.llCta.isEnabled = true
        }
    }

    private fun showHint(show: Boolean) {
        // A true argument hides the hint and its divider. For example, closeHint = true gives
        // GONE.
        val visible = if (show) View.GONE else View.VISIBLE
        binding.llHint.visibility = visible
        binding.vDivider.visibility = visible
    }

    /**
     * Set the video result to Activity
     */
    private fun setVideoResult(video: Video) {
        // Uses the same "video" key that onViewCreated reads from the incoming intent.
        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("video", video)
        })
    }

    private fun updateProduct(video: Video) {
        if (video.products?.isNotEmpty() == true) {
            // For example, three products show "3 Products added". A null or empty list hides the
            // label.
            binding.tvProductDes.text = "${video.products!!.size} Products added"
            binding.tvProductDes.visibility = View.VISIBLE
        } else {
            binding.tvProductDes.text = ""
            binding.tvProductDes.visibility = View.GONE
        }
        // CUSTOM shows the translated text. Other types map to a label that is converted to a
        // string resource id. A null label or a null actionType hides the description.
        video.actionType?.let { actionType ->
            if (CtaType.getCTAType(actionType) == CtaType.CUSTOM) {
                binding.tvCtaDes.text = video.actionTypeTranslation
                binding.tvCtaDes.visibility = View.VISIBLE
            } else {
                val labelOutput = CtaType.getLabelOutput(actionType)
                if (labelOutput != null) {
                    val resId: Int = labelOutput.toInt()
                    binding.tvCtaDes.text = binding.tvCtaDes.resources.getString(resId)
                    binding.tvCtaDes.visibility = View.VISIBLE
                } else {
                    hideCtaDescription()
                }
            }
        } ?: run {
            hideCtaDescription()
        }
    }

    private fun hideCtaDescription() {
        binding.tvCtaDes.text = ""
        binding.tvCtaDes.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        var closeHint = false

        @JvmStatic
        fun newInstance() = VideoOverlayDetailFragment()
    }
}
