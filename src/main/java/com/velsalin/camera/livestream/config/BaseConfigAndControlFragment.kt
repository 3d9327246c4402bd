/*
 * Base for the pre-live config and control panel. A companion factory picks the basic or premium
 * subclass by client type, and each subclass supplies the view binding and the go-live button.
 * initViewModel connects view models shared with the activity to the layout's connection, battery
 * and wifi tips, the image overlay button, the assistant dashboard button and the go-live button.
 * Going live hides the panel and sets startRtmp on the shared container model; after that, scanner
 * or overlay changes no longer show the panel again.
 */
package com.velsalin.camera.livestream.config

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.camera.baseui.livestream.views.setDrawableStart
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.PreLiveViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.TabletQrFragment
import com.velsalin.camera.pinnable.LiveProductPreviewDialogFragment
import com.velsalin.library.camera.framework.qrcode.ICodeGenerator
import com.velsalin.library.camera.util.extensions.awaitState
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.scanner.BleDeviceContainerViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val TAG = "PremiumConfigAndControlFragment"

/**
 * The binding root must be a ViewGroup, because initViewModel casts it to find its views.
 */
abstract class BaseConfigAndControlFragment<T : ViewBinding>(

    ) :  BaseFragment<T>() {
    /**
     * Scoped to the activity, so liveOn, startRtmp and liveStreamId are the same instances other
     * screens see.
     */
    protected val containerVM: LiveStreamShareViewModel by activityViewModels()

    companion object {
        // Lets callers write BaseConfigAndControlFragment(type). BASIC gives the basic fragment,
        // and every other client type gives the premium one.
        operator fun invoke(type: ClientType): BaseConfigAndControlFragment<out ViewBinding> {
            return if (type == ClientType.BASIC) {
                ConfigAndControlFragment()
            } else {
                PremiumConfigAndControlFragment()
            }
        }
    }



    protected val broadcastViewModel: BroadcastViewModel by activityViewModels()
    /**
     * Supplied by the subclass; initViewModel sets its enabled state and alpha from network state,
     * so it must resolve once the binding exists.
     */
    abstract val goLiveButton: View
    private val preLiveViewModel: PreLiveViewModel by activityViewModels()

    private val scannerViewModel: BleDeviceContainerViewModel by activityViewModels()


    override fun initView() {
    }

    override fun initViewModel() {
        // These ids must exist in every subclass layout. imageOverlayText and
        // assistantDashboardButton are declared non-null, so a missing id throws at once.
        val connectionTip = (binding.root as ViewGroup).findViewById<AppCompatTextView>(R.id.connectionTip)
        val batteryTip = (binding.root as ViewGroup).findViewById<AppCompatTextView>(R.id.batteryTip)
        val imageOverlayText: Button = (binding.root as ViewGroup).findViewById(R.id.preview_image_overlay)
        val assistantDashboardButton: Button = (binding.root as ViewGroup).findViewById(R.id.btn_assistant_dashboard)
        // When the connection drops, the tip is shown with the alert icon and the
        // unstable-internet text; when it returns, the tip is hidden.
        preLiveViewModel.connectionAvailable.observe(viewLifecycleOwner) { available ->
            if (available) {
                connectionTip.setVisible(false)
            } else {
                connectionTip.setVisible(true)
                connectionTip.setDrawableStart(R.drawable.ic_alert)
                connectionTip.setText(R.string.warning_internet_unstable)
            }
        }

        preLiveViewModel.batteryEnough.observe(viewLifecycleOwner) {
            if (it) {
                batteryTip.setVisible(false)
            } else {
                batteryTip.setVisible(true)
                batteryTip.setDrawableStart(R.drawable.ic_alert_triangle)
                batteryTip.setText(R.string.warning_low_battery)
            }
        }

        broadcastViewModel.showWifiRecommended.onEach {
            binding.root.findViewById<View>(R.id.wifiTip).isVisible = it
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)


        // Hides the whole panel while either the scanner test or the image overlay sheet is open.
        // For example, open=false and overlay=true gives show=true, so the panel is hidden. Once
        // liveOn is true, changes are ignored so the panel that golive hid stays hidden.
        scannerViewModel.testScannerOpen.combine(broadcastViewModel.imageOverlayBottomShow.asFlow()) { open, isImageOverlayShowing  ->
            open || isImageOverlayShowing
        }.launchCollect(viewLifecycleOwner,Lifecycle.State.CREATED) { show ->
            if(containerVM.liveOn.value == true) return@launchCollect
            if (show){
                binding.root.setVisible(false)
            }else{
                binding.root.setVisible(true)
            }
        }

        // Go-live is enabled only when the network reports available and the monitor is not
        // CHECKING. Available but still CHECKING gives false, so the button is disabled and drawn
        // at half opacity.
        broadcastViewModel.networkMonitor.infoFlow.combine(broadcastViewModel.networkMonitor.stateFlow) { info, state ->
            info.available && state != NetworkMonitor.State.CHECKING
        }.launchCollect(viewLifecycleOwner) { available ->
            goLiveButton.isEnabled = available
            goLiveButton.alpha = if (available) 1f else 0.5f
        }

        //显示当前添加的image overlay状态
        broadcastViewModel._imageSet.observe(viewLifecycleOwner){isLive->
            if(!isAdded) return@observe
            // The label reads as a preview when the flag is true or an image location is already
            // stored; otherwise it offers an upload.
            if(isLive){
                imageOverlayText.setText(getString(R.string.preview_image_overlay))
            }else{
                if(broadcastViewModel.imageLocation.value != null){
                    imageOverlayText.setText(getString(R.string.preview_image_overlay))
                }else{
                    imageOverlayText.setText(getString(R.string.fw_upload_imageoverlay))
                }
            }
        }

        // Looked up once per view setup and may be null. In that case the dashboard button stays
        // hidden even when a dashboard URL exists.
        val qrCoder = ARouter.getInstance().navigation(ICodeGenerator::class.java)
        // A null stream info leaves the button's visibility as it was.
        broadcastViewModel.liveStreamInfo.launchCollect(viewLifecycleOwner) { live ->
            if (live != null) {
                if (qrCoder != null && !live.hostDashboardUrl.isNullOrEmpty()) {
                    assistantDashboardButton.visibility = View.VISIBLE
                } else {
                    assistantDashboardButton.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Does nothing until stream info has loaded. It passes the host dashboard URL under qr_code,
     * or an empty string when that URL is null.
     */
    fun showQRCodeFragment() {
        val streamInfo = broadcastViewModel.liveStreamInfo.value
        if(streamInfo!=null){
            val fragmentManager = parentFragmentManager
            val qrcodeFragment = TabletQrFragment()
            val bundle = Bundle()
            bundle.putString(
                "qr_code",
                streamInfo?.hostDashboardUrl ?: ""
            )
            qrcodeFragment.arguments = bundle
            // Showing a dialog after state is saved would throw IllegalStateException, so the show
            // is delayed until the lifecycle is RESUMED again.
            if (fragmentManager.isStateSaved) {
                lifecycle.coroutineScope.launch {
                    lifecycle.awaitState(Lifecycle.State.RESUMED)
                    qrcodeFragment.show(fragmentManager, "qr_code_fragment")
                }
            } else {
                qrcodeFragment.show(fragmentManager, "qr_code_fragment")
            }

        }
    }

    protected fun showPreviewProductFragment() {
        // Opens the product preview for the shared stream id and records the click.
        LiveProductPreviewDialogFragment.launch(requireActivity(), containerVM.liveStreamId)
        containerVM.trackLiveStreamVisitorEvents("camera:click_products_preview")
    }

    /**
     * Hides the panel before setting startRtmp to true, so the controls are gone when streaming
     * begins.
     */
    protected fun golive() {
        binding.root.visibility = View.GONE
        containerVM.startRtmp.value = true
        containerVM.trackLiveStreamVisitorEvents("camera:click_golive_button")
    }
}
