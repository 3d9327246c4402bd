/*
 * Runs the pre-broadcast control screen: it wires the go-live, product preview, assistant
 * dashboard and overlay image buttons, and runs a network test on demand. Tapping the config
 * button shows the testing state, starts the test with the current stream's server URL and key,
 * and opens a tip dialog. Observers on the activity-scoped auto-configuration view model then
 * update the button and icons as progress and status events arrive, and a recommendation is
 * written into the shared config. Any running test is stopped whenever the fragment pauses.
 */
package com.velsalin.camera.livestream.config

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.amazonaws.ivs.broadcast.BroadcastSessionTest
import com.velsalin.camera.broadcast.ConfigViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentConfigAndControlBinding
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.showToast

class ConfigAndControlFragment : BaseConfigAndControlFragment<FragmentConfigAndControlBinding>() {
    private val configViewModel by activityViewModels<ConfigViewModel>()

    private val autoConfigurationViewModel by activityViewModels<AutoConfigurationViewModel>()

    /**
     * Assigned in initView, so touching it before initView runs throws.
     */
    private lateinit var objectAnimator: ObjectAnimator

    override val goLiveButton: View
        get() = binding.goLiveBtn

    override fun initViewModel() {
        super.initViewModel()
        // Each observer acts only when consume() returns non-null.
        autoConfigurationViewModel.testProgress.observe(viewLifecycleOwner, Observer { consumable ->
            consumable?.consume()?.let {
                binding.btnConfig.text = getString(R.string.optimize_testing)
                binding.imLoading.visibility = View.VISIBLE
                binding.imEnd.visibility = View.GONE
            }
        })

        autoConfigurationViewModel.onWarningReceived.observe(viewLifecycleOwner, Observer { consumable ->
            consumable?.consume()?.let {
                if (autoConfigurationViewModel.isTestActive.value == true) {
                }
            }
        })

        // SUCCESS hides the spinner, shows the end icon and makes the button unclickable. ERROR
        // only clears the active flag and stops the timer, so the testing text and spinner stay as
        // they were. Other statuses do nothing.
        autoConfigurationViewModel.testStatus.observe(viewLifecycleOwner, Observer { consumable ->
            consumable?.consume()?.let { testStatus ->
                when (testStatus) {
                    BroadcastSessionTest.Status.SUCCESS -> {
                        binding.imLoading.visibility = View.GONE
                        binding.imEnd.visibility = View.VISIBLE
                        binding.btnConfig.text = getString(R.string.network_optimized)
                        binding.btnConfig.isClickable = false
                        autoConfigurationViewModel.stopTimer()
                    }

                    BroadcastSessionTest.Status.ERROR -> {
                        autoConfigurationViewModel.isTestActive.value = false
                        autoConfigurationViewModel.stopTimer()
                    }
                    else -> {

                    }
                }
            }
        })

        autoConfigurationViewModel.onRecommendationReceived.observe(this, Observer { consumable ->
            consumable?.consume()?.let {
                // The recommended value replaces the configuration held by the activity-scoped
                // config view model.
                configViewModel.config.value = it
            }
        })
    }

    override fun initView() {
        super.initView()
        binding.previewProduct.setOnClickListener {
            showPreviewProductFragment()
        }
        binding.goLiveBtn.setOnClickListener {
            // The button is disabled before golive() so repeated taps cannot start it twice.
            // Nothing here enables it again.
            it.isEnabled = false
            golive()
        }

        binding.btnConfig.clickSingle {
            binding.btnConfig.text = getString(R.string.optimize_testing)
            binding.imLoading.visibility = View.VISIBLE
            binding.imEnd.visibility = View.GONE
            // If liveStreamInfo is null, no test starts, but the testing text, spinner and dialog
            // still appear.
            broadcastViewModel.liveStreamInfo.value?.let { startTest(it.serverUrl, it.streamKey) }
            val dialog = OptimizingTipDialogFragment.newInstance()
            dialog.show(childFragmentManager, "OptimizingTip")
        }

        // One full turn every 3000 ms at constant speed, repeating forever. The animation keeps
        // running even while imLoading is hidden.
        objectAnimator = ObjectAnimator.ofFloat(binding.imLoading, "rotation", 0f, 360f).apply {
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }

        binding.previewImageOverlay.clickSingle {
            // The camera must be enabled before an overlay image can be picked.
            if (!broadcastViewModel.cameraEnabled.value) {
                requireContext().showToast(getString(R.string.camera_enabled_tips))
                return@clickSingle
            }
            // API 33 and above ask for READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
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

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires. If permission is denied, the app's system settings page
     * opens instead.
     */
    private val askForStoragePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { success ->
        if (success) {
            (broadcastViewModel::handleOverlayClick)()
        } else {
            requireActivity().startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${requireActivity().packageName}")
            })
        }
    }

    private fun startTest(serverUrl: String, streamKey: String) {
        // Both flags are set before the test starts.
        autoConfigurationViewModel.shouldTestContinue = true
        autoConfigurationViewModel.isTestActive.value = true
        autoConfigurationViewModel.startTest(serverUrl, streamKey, requireContext())
    }

    override fun onPause() {
        super.onPause()

        autoConfigurationViewModel.stopTest()
    }
}
