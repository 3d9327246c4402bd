/*
 * Drives a setup screen shown before a broadcast starts, binding its buttons and labels to the
 * shared broadcastViewModel. initViewModel collects the view model's active streamers, user name
 * and network state, and redraws the text and visibility from them. initView attaches the click
 * handlers. The overlay button first asks for a media-read permission before the view model's
 * handleOverlayClick runs. A name edit is sent to the chat server as a custom event, and only a
 * successful reply updates the view model.
 */
package com.velsalin.camera.livestream.config

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentPremiumConfigAndControlBinding
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.third_party_utils.commons.ToastUtils

class PremiumConfigAndControlFragment : BaseConfigAndControlFragment<FragmentPremiumConfigAndControlBinding>() {

    /**
     * Registered as a property initializer because the launcher must exist before the fragment
     * starts. If the user denies the permission, the app's system details screen opens instead of
     * the prompt being shown again.
     */
    private val askForStoragePermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                broadcastViewModel.handleOverlayClick()
            } else {
                // Permission denied: send the user to the app's system settings page
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                    val uri = Uri.parse("package:" + requireActivity().packageName)
                    it.data = uri
                    requireActivity().startActivity(it)
                }

            }
        }

    override val goLiveButton: View get() = binding.goLiveBtn

    override fun initViewModel() {
        super.initViewModel()
        broadcastViewModel.activeStreamer.launchCollect(this) { agoraUsers ->
            handleAgoraBusiness(agoraUsers)
        }
        // Collecting with viewLifecycleOwner ties these updates to the view's lifetime, so binding
        // is not touched after the view is destroyed.
        broadcastViewModel.userName.launchCollect(viewLifecycleOwner) {
            binding.tvUsername.setText(it)
        }

        broadcastViewModel.networkMonitor.infoFlow.launchCollect(viewLifecycleOwner) {
            // While the network is unavailable, the overlay, product preview, go-live and
            // assistant entry points are all hidden, so none of them can be started offline.
            binding.previewImageOverlay.visibility = if (it.available) View.VISIBLE else View.GONE
            binding.previewProduct.visibility = if (it.available) View.VISIBLE else View.GONE
            binding.goLiveBtn.visibility = if (it.available) View.VISIBLE else View.GONE
            binding.btnAssistantDashboard.visibility = if (it.available) View.VISIBLE else View.GONE
        }
    }

    private fun handleAgoraBusiness(liveStreamActiveStreamers: Set<LiveStreamActiveStreamer>) {
        // Streamers flagged as remote screen sharing are dropped, so a screen share alone neither
        // switches the button to "join" nor shows the indicator.
        val agoraUsers = liveStreamActiveStreamers.filter { !it.isRemoteScreenSharing }
        binding.goLiveBtn.text = getString(
            if (agoraUsers.isNotEmpty()) {
                R.string.live_stream_join
            } else {
                R.string.live_stream_go_live
            }
        )
        binding.tvLivestreamIndicator.visibility = if (agoraUsers.isNotEmpty()) View.VISIBLE else View.GONE
        if (agoraUsers.isNotEmpty()) {
            // For users A, B and C this builds "A, B & C". A single user gives just that name.
            val participantNames = if (agoraUsers.size > 1) {
                val ret = arrayListOf<String>()
                ret.addAll(agoraUsers.dropLast(1).map { it.userName.toString() })
                val last = agoraUsers.last().userName
                "${ret.joinToString(", ")} & $last"
            } else {
                agoraUsers.first().userName
            }
            // The suffix is singular or plural to agree with the name list built above.
            val s = getString(if (agoraUsers.size > 1) R.string.live_state_count_multiple else R.string.live_state_count_single)
            binding.tvLivestreamIndicator.text = "$participantNames $s"
        }
    }

    override fun initView() {
        super.initView()
        binding.previewProduct.setOnClickListener {
            showPreviewProductFragment()
        }

        binding.goLiveBtn.setOnClickListener {
            if (broadcastViewModel.checkCouldGoLive()) {
                // The button is disabled before golive so a second tap cannot start another
                // broadcast. Nothing in this handler enables it again.
                it.isEnabled = false
                golive()
            } else {
                ToastUtils.getDefaultMaker().show(resources.getString(R.string.host_reached_max_limit))
            }

        }

        // Cancel leaves the screen by finishing the host activity, not just this fragment.
        binding.cancelBtn.setOnClickListener {
            activity?.finish()
        }

        binding.btEditName.clickSingle {
            val dialog = EditNameDialog.newInstance((broadcastViewModel.userName.value).toString())
            // The shown name changes only after the chat server accepts the event. onOk hands the
            // update to launchMain to apply it, and onError only logs, so a failed send leaves the
            // old name in place.
            dialog.onSave = {
                val chatServer = ARouter.getInstance().navigation(ChatServer::class.java)
                chatServer.sendCustomEvent(
                    "update_username",
                    mapOf("username" to it),
                    object : ChatServer.PushResponseCallback {
                        override fun onOk(payload: String) {
                            Log.d(BaseFragment.TAG, "send change username ok")
                            launchMain {
                                broadcastViewModel.onUpdateUserName(0, it)
                            }
                        }

                        override fun onError(payload: String) {
                            Log.e(BaseFragment.TAG, "send change username failed")
                        }
                    }
                )
            }
            dialog.show(childFragmentManager, "EditNameFragment")
        }

        binding.previewImageOverlay.clickSingle {

            // When the camera is off, a tip is shown and no permission request is made.
            if (!broadcastViewModel.cameraEnabled.value) {
                requireContext().showToast(getString(R.string.camera_enabled_tips))
                return@clickSingle
            }
            // From Android 13 (TIRAMISU), reading images needs READ_MEDIA_IMAGES in place of
            // READ_EXTERNAL_STORAGE, so the permission is chosen by SDK level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                askForStoragePermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                askForStoragePermission.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        }

        binding.btnAssistantDashboard.clickSingle {
            showQRCodeFragment()
        }
    }

}
