/*
 * Home-screen recording screen built on CaptureFragment. It sets the base view model's avatar and
 * button flags, shows the channel and business selected in an activity-scoped LiveViewModel, and
 * checks the subscription before capture, upload and live, showing a lock dialog when a check
 * fails. Recorded or gallery-picked videos open the video post page with request code 200, and an
 * OK result from that page resets the preview through the navigator. A universal link token in the
 * arguments sends the user once to the QR destination.
 */
package com.velsalin.library.camera.activity.home.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController

import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.livestream.LiveViewModel
import com.velsalin.library.camera.activity.livestream.LivestreamDialogFragment
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.camera.util.internal.MediaUtils
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.camera.util.extensions.launchRepeat
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.activity.capture.CaptureFragment
import com.velsalin.library.videocreation.model.MediaRequest

import java.io.File

import com.velsalin.library.content.management.util.ProviderUtil as ContentProviderUtil

class HomeCaptureFragment : CaptureFragment() {

    private lateinit var videoGalleryLauncher: ActivityResultLauncher<MediaRequest.Gallery>
    private val liveViewModel: LiveViewModel by activityViewModels()
    private var universalToken: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach because registerForActivityResult must be called before the
        // fragment is started; a null result, such as a cancelled pick, does nothing.
        videoGalleryLauncher = registerForActivityResult(GalleryContracts()) { result ->
            result?.let {
                gotoVideoPostPage(it.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes this fragment the navigator, so the dropRecord call in onActivityResult reaches
        // this fragment's override.
        viewModel.navigator = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.leftTopImageErrorRes.value = R.drawable.ic_people
        viewModel.leftTopImageUrl.value = ProviderUtil.me?.avatarUrl
        viewModel.hasContentButton.value = true
        viewModel.hasLiveButton.value = true
        viewModel.hasUploadButton.value = true
        // A non-empty token is handed on to the QR destination inside the same arguments bundle.
        // The field and the arguments are cleared so the token is used only once.
        universalToken = arguments?.getString("universal_link_token")
        if (!universalToken.isNullOrEmpty()) {
            universalToken = null
            activity?.findNavController(R.id.nav_host_fragment_activity_home)?.navigate(
                R.id.action_home_to_qr,
                arguments
            )
            arguments?.remove("universal_link_token")
        }
        // Both collectors are tied to the view lifecycle owner, so they stop when the view is
        // destroyed. A channel makes the business group visible; a null channel only clears the
        // channel text and leaves the group as it was.
        liveViewModel.selectedChannel.launchCollect(viewLifecycleOwner) {
            if (it != null) {
                viewDataBinding?.groupBusiness?.isVisible = true
                viewDataBinding?.tvChannel?.text = it.name
            } else {
                viewDataBinding?.tvChannel?.text = ""
            }
        }

        liveViewModel.selectedBusiness.launchCollect(viewLifecycleOwner) {
            if (it != null) {
                viewDataBinding?.groupBusiness?.isVisible = true
                viewDataBinding?.tvBusiness?.text = it?.name
                val subscription = it?.subscription
                // The lock dialog appears on every non-null business emission that has no
                // subscription, not only the first.
                if (subscription == null) {
                    DialogUtil.showLockFeatureDialog(requireContext())
                }
            }
        }

        // Returning true stops the capture, so capture goes ahead only when the plan has short
        // video enabled; a blocked press also shows the lock dialog.
        viewDataBinding?.captureButton?.setOnInterceptCaptureListener {
            val blocked = !ContentProviderUtil.isShortVideoEnabledOnSubscriptionPlan()
            if (blocked) {
                DialogUtil.showLockFeatureDialog(requireContext())
            }
            return@setOnInterceptCaptureListener blocked
        }
        viewLifecycleOwner.launchRepeat {
            liveViewModel.loadBizIfEmpty()
        }
    }

    /**
     * Acts only on the video post request with RESULT_OK; any other request code or result is
     * ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_FOR_VIDEO_POST && resultCode == Activity.RESULT_OK) {
            // reset preview
            viewModel.hasRecordingVideo.value = false
            viewModel.navigator?.dropRecord()
        }
    }

    override fun takeVideo(file: File) {
        super.takeVideo(file)
    }

    override fun dropRecord() {
        super.dropRecord()
    }

    override fun clickLeftTopImage() {
        // Opened on the parent fragment manager with the tag user_info, while the livestream
        // dialog uses this fragment's child manager.
        UserDialogFragment.newInstance().show(parentFragmentManager, "user_info")
    }

    override fun clickYourContent() {
        activity?.findNavController(R.id.nav_host_fragment_activity_home)
            ?.navigate(R.id.navigation_your_content)
    }

    override fun clickLiveStreamLayout() {
        if (!ContentProviderUtil.isLiveEnable()) {
            DialogUtil.showLockFeatureDialog(requireContext())
        } else {
            // The visitor event is recorded only when live is enabled, just before the livestream
            // dialog opens.
            ProviderUtil.trackVisitorEvents("camera:click_live_button", null)
            val liveStreamDialogFragment = LivestreamDialogFragment.newInstance()
            liveStreamDialogFragment.show(childFragmentManager, "livestreams")
        }
    }

    private fun gotoVideoPostPage(filePath: String?) {
        filePath?.let {
            ProviderUtil.gotoVideoPostPage(this, filePath, REQUEST_CODE_FOR_VIDEO_POST)
        }
    }

    override fun clickRecordingNextLayout() {
        // The duration is read from fileCreated, but the path sent on is createdVideoPath; when
        // checkDurationAndSizeShouldEnd returns true, the post page is not opened.
        val duration = MediaUtils.getFileDuration(requireContext(), fileCreated.toString())
        if (checkDurationAndSizeShouldEnd(duration)) return
        gotoVideoPostPage(createdVideoPath.toString())
    }

    override fun clickUploadVideo() {
        if (ContentProviderUtil.isShortVideoEnabledOnSubscriptionPlan()) {
            val params = MediaRequest.newGalleryRequest(1)
            // The chosen video comes back in the callback registered in onAttach, which forwards
            // its string form to gotoVideoPostPage.
            videoGalleryLauncher.launch(params)
        } else {
            DialogUtil.showLockFeatureDialog(requireContext())
        }
    }

    override fun activateOnTap() = true

    companion object {
        private const val REQUEST_CODE_FOR_VIDEO_POST = 200

        /**
         * Arguments are set only when a token is given, so with no token the fragment has null
         * arguments and onViewCreated reads no token.
         */
        fun newInstance(streamToken: String? = null): HomeCaptureFragment {
            val f = HomeCaptureFragment()
            val args = Bundle()
            if (streamToken != null) {
                args.putString("universal_link_token", streamToken)
            }

            if (!args.isEmpty) {
                f.arguments = args
            }
            return f
        }
    }
}
