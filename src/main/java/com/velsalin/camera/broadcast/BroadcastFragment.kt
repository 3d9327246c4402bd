/*
 * Runs the broadcaster's live-stream screen. It binds the shared BroadcastViewModel's flows and
 * LiveData to the camera, microphone, beauty, timer, viewer-count and network views, and sends
 * button clicks back into that model. Chat-server events (viewer batches, complete, terminated,
 * pause, resume) are tied to the view lifecycle and also call into the model. A chosen overlay
 * image is sized to its aspect ratio inside the drag-and-zoom container, handed to the model and
 * saved under keys prefixed with the livestream id. recoveryDragZoomConfig reads those keys back
 * when the view is built, and a STOPPED state deletes them along with the image file.
 */
package com.velsalin.camera.broadcast

import com.alibaba.android.arouter.launcher.ARouter
import android.Manifest
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.camera.baseui.livestream.views.doOnClick
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.camera.common.ContentUriUtils
import com.velsalin.camera.imageoverlay.FullScreenLoadingDialog
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentBroadcastBinding
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.chat.model.LifecycleReceiverWrapper
import com.velsalin.library.camera.framework.chat.model.mainHandler
import com.velsalin.library.camera.util.Storage
import com.velsalin.library.camera.util.Util
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.camera.util.extensions.launchIO
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.camera.util.forPermissions
import com.velsalin.library.scanner.BleDeviceContainerFragment
import com.velsalin.library.third_party_utils.commons.GsonUtils
import com.velsalin.library.third_party_utils.commons.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Host screen for a broadcast; its three view models are activity-scoped, so their state outlives
 * a recreated view and is shared with sibling screens.
 */
class BroadcastFragment : BaseFragment<FragmentBroadcastBinding>() {

    /**
     * True between onResume and onPause; pause and resume chat events are ignored while it is
     * false.
     */
    private var isForeground = false
    /**
     * Overlay the user is placing but has not yet committed; set on recovery, consumed and cleared
     * by updateImageConfigAndSet, and cleared when the overlay is closed.
     */
    internal var location : ImageLocation? = null
    /**
     * Asks for camera and microphone together; checkPermissionAndPrepare awaits the list of
     * refused permissions it returns.
     */
    private val permissionLauncher = forPermissions(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
    )

    /**
     * Mask drawn over the video before going live; loaded lazily on first use, so the fragment
     * must be attached by then.
     */
    private val preLiveMask: Drawable? by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(requireContext(), R.drawable.fg_mask_live_stream_pre)
    }

    private val pausedLiveMask: Drawable? by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(requireContext(), R.drawable.fg_mask_live_stream_paused)
    }

    /**
     * Width-to-height ratio of the overlay image, recomputed from the bitmap on commit, saved
     * under the "R" key and read back on recovery.
     */
    var r: Float = 1.0F
    /**
     * Runs with the picked image's content Uri: a blocking loading dialog is shown, the Uri is
     * resolved to a file path and previewed in imOverlay, then compression runs on the IO
     * dispatcher. Back on the main thread the image-set flag is raised and the dialog dismissed,
     * even when no path was resolved and compression was skipped.
     */
    internal val imageCallBack:(Uri)->Unit ={
            val dialog = FullScreenLoadingDialog(requireActivity())
            dialog.show()
            requireContext().showToast(getString(R.string.processing_image_overlay))
            val filePath = ContentUriUtils.getFilePath(requireActivity(), it)
            binding.imOverlay.loadRound(filePath)
            launchIO {
                filePath?.let { path -> compressAndShowImage(path, this@BroadcastFragment, dialog) }
                withContext(Dispatchers.Main) {
                    viewModel._imageSet.value = true
                    dialog.dismiss()
                }
            }
    }

    private val sharedViewModel by activityViewModels<LiveStreamShareViewModel>()

    private val configViewModel by activityViewModels<ConfigViewModel>()

    internal val viewModel by activityViewModels<BroadcastViewModel>()

    /**
     * Looked up through ARouter on first access; bindEventReceivers reads it once and passes the
     * same instance to every wrapper.
     */
    private val chatServer: ChatServer by lazy(LazyThreadSafetyMode.NONE) {
        ARouter.getInstance().navigation(ChatServer::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Receivers are bound here rather than earlier because each one is tied to the view
        // lifecycle owner, which exists only once the view has been created.
        bindEventReceivers()
    }

    override fun initViewModel() {
        with(viewModel) {
        networkLevelIcon.launchCollect(viewLifecycleOwner) { icon ->
            binding.networkIndicatorIcon.setImageResource(icon)
        }

        // The network icon appears only once the state has reached STARTED or later in
        // BroadcastState's ordering.
        broadcastState.launchCollect(viewLifecycleOwner) { state ->
            binding.networkIndicatorIcon.isVisible = state >= BroadcastState.STARTED
        }

        configViewModel.config.observe(viewLifecycleOwner) { config ->
            config?.let { viewModel.setVideoRecommendation(it) }
        }

        microphoneEnabled.launchCollect(viewLifecycleOwner) { enabled ->
            binding.microphone.isActivated = enabled
        }

        voiceIndicatorActivated.launchCollect(viewLifecycleOwner) { activated ->
            binding.voiceIndicator.setIndicatorActivated(activated)
        }

        voiceIndicatorVisible.launchCollect(viewLifecycleOwner) { visible ->
            binding.voiceIndicator.isVisible = visible
        }

        microphoneVolume.launchCollect(viewLifecycleOwner) { volume ->
            binding.voiceIndicator.updateVoice(volume)
        }

        cameraEnabled.launchCollect(viewLifecycleOwner) { enabled ->
            binding.camera.isActivated = enabled
        }

        beautyFilterVisible.launchCollect(viewLifecycleOwner) { visible ->
            binding.beauty.setVisible(visible)
        }

        beautyEnabled.launchCollect(viewLifecycleOwner) { enabled ->
            binding.beauty.isActivated = enabled
        }

        // Mirror mode follows the image-edit flag only while the state is PREPARED; changes made
        // in any other state leave mirroring untouched.
        imageEdit.observe(viewLifecycleOwner) { isBlocked ->
            if (broadcastState.value == BroadcastState.PREPARED) {
                enableMirrorModeWhenPreviewImageOverlay(isBlocked)
            }
        }

        statusIndicatorVisible.launchCollect(viewLifecycleOwner) { visible ->
            binding.timer.setVisible(visible)
            binding.viewerCount.setVisible(visible)
        }

        liveActivatedFlow.launchCollect(viewLifecycleOwner) { activated ->
            binding.timer.setTimerActivated(activated)
        }

        // Every state change refreshes the mask, and reaching STOPPED also wipes the saved overlay
        // data and image file.
        broadcastState.launchCollect(viewLifecycleOwner) { state ->
            setVideoMask(state)
            clearDragZoomConfig(state)
        }

        // While the bottom overlay panel is shown, the six controls become INVISIBLE rather than
        // GONE, so the layout keeps their space; hiding the panel reverses both changes.
        imageOverlayBottomShow.observe(viewLifecycleOwner) { imageOverlayBottomShow ->
            if (imageOverlayBottomShow) {
                binding.conOverlay.visibility = View.VISIBLE
                binding.safeArea.visibility = View.VISIBLE
                Util.batchPerform(arrayOf<View>(binding.microphone, binding.cameraSwitcher, binding.camera, binding.beauty,binding.voiceIndicator,binding.imBluetooth)) {
                    it.visibility = View.INVISIBLE
                }
            } else {
                binding.conOverlay.visibility = View.INVISIBLE
                binding.safeArea.visibility = View.INVISIBLE
                Util.batchPerform(arrayOf<View>(binding.microphone, binding.cameraSwitcher, binding.camera, binding.beauty,binding.voiceIndicator,binding.imBluetooth)) {
                    it.visibility = View.VISIBLE
                }
            }
        }

        viewerCount.launchCollect(viewLifecycleOwner) { count ->
            binding.viewerCount.text = count.toString()
        }

        // Triggers start on a liveGo emission, collected at Lifecycle.State.CREATED: the model
        // starts, then the co-hosts' tiles and the image overlay are brought up to date.
        liveGo.launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) {
            startModelAndUpdate(viewModel, this@BroadcastFragment)
        }

        // Prepares only when the model signals readiness and the current state still allows
        // preparing; permissions are checked before the camera is opened.
        canPrepared.launchCollect(viewLifecycleOwner) { canPrepared ->
            if (canPrepared && broadcastState.value.canPrepare) {
                checkPermissionAndPrepare()
            }
        }
        }

        // Every emission of previewImageOverlayState commits the pending overlay; a second,
        // independent coroutine hands the same flow to BroadcastFragmentImageOverlayCollector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.previewImageOverlayState.collect {
                updateImageConfigAndSet()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.previewImageOverlayState.collect(BroadcastFragmentImageOverlayCollector(this@BroadcastFragment))
        }

        // During a broadcast, the timer, viewer count and network icon are hidden while the
        // audience preview shows and come back when it hides.
        sharedViewModel.showAudiencePreview.launchCollect(viewLifecycleOwner) { shouldShow ->
            binding.showGridLineTip.isVisible = shouldShow

            if (viewModel.broadcastState.value.isBroadcasting) {
                Util.batchPerform(arrayOf<View>(binding.timer, binding.viewerCount, binding.networkIndicatorIcon)) {
                    it.isVisible = !shouldShow
                }
            }
        }
    }

    override fun initView() {
        binding.cameraSwitcher.doOnClick { viewModel.flipCameraLensFacing() }

        binding.microphone.doOnClick { viewModel.toggleMicrophoneEnabled() }

        binding.camera.doOnClick { viewModel.toggleCameraEnabled() }

        binding.beauty.doOnClick { viewModel.toggleBeautyEnabled() }

        binding.imBluetooth.doOnClick {
            BleDeviceContainerFragment.newInstance()
                .show(parentFragmentManager, "BleDeviceContainerFragment")
        }

        // Dropping the pending location means a later previewImageOverlayState emission finds
        // nothing to commit.
        binding.imClose.clickSingle {
            binding.conOverlay.visibility = View.GONE
            location = null
        }

        binding.gridLine.doOnClick {
            sharedViewModel.toggleAudiencePreviewVisible()
        }
        // A saved overlay is restored only after the click handlers are in place.
        recoveryDragZoomConfig()
    }

    /**
     * Each receiver is wrapped with the chat server, a lifecycle owner, its event, the Gson type
     * its payload is parsed as, and mainHandler, and the wrapper then observes that owner's
     * lifecycle.
     */
    private fun bindEventReceivers() {
        // Locals read the view owner and the lazy chat server once, so all five wrappers share the
        // same instances.
        val viewLifecycleOwner = viewLifecycleOwner
        val chatServer = chatServer

        // Each receiver is tied to the view lifecycle and dispatched on the main handler
        val joinBatchReceiver = JoinBatchReceiver { count ->
            viewModel.setViewerCount(count)
        }
        // The view lifecycle owner is used unless that value is itself a Fragment, in which case
        // that fragment's own view owner is taken; each receiver repeats this choice.
        val joinBatchOwner: LifecycleOwner =
            if (viewLifecycleOwner is Fragment) viewLifecycleOwner.viewLifecycleOwner else viewLifecycleOwner
        // Viewer-batch payloads are parsed as Int; the other four receivers parse theirs as
        // String.
        val joinBatchWrapper = LifecycleReceiverWrapper(
            chatServer, joinBatchOwner, joinBatchReceiver.event,
            object : TypeToken<Int>() {}.type, mainHandler, joinBatchReceiver
        )
        joinBatchOwner.lifecycle.addObserver(joinBatchWrapper)

        // Complete and terminated events both stop the model whether or not the fragment is in the
        // foreground.
        val completeReceiver = LivestreamEventReceiver("complete_live_stream") {
            viewModel.stop()
        }
        val completeOwner: LifecycleOwner =
            if (viewLifecycleOwner is Fragment) viewLifecycleOwner.viewLifecycleOwner else viewLifecycleOwner
        val completeWrapper = LifecycleReceiverWrapper(
            chatServer, completeOwner, completeReceiver.event,
            object : TypeToken<String>() {}.type, mainHandler, completeReceiver
        )
        completeOwner.lifecycle.addObserver(completeWrapper)

        val terminatedReceiver = LivestreamTerminatedEventReceiver {
            viewModel.stop()
        }
        val terminatedOwner: LifecycleOwner =
            if (viewLifecycleOwner is Fragment) viewLifecycleOwner.viewLifecycleOwner else viewLifecycleOwner
        val terminatedWrapper = LifecycleReceiverWrapper(
            chatServer, terminatedOwner, terminatedReceiver.event,
            object : TypeToken<String>() {}.type, mainHandler, terminatedReceiver
        )
        terminatedOwner.lifecycle.addObserver(terminatedWrapper)

        // Resume and pause from the chat server take effect only while the fragment is in the
        // foreground.
        val resumeReceiver = LivestreamEventReceiver("resume_live_stream") {
            if (isForeground) {
                viewModel.resume()
            }
        }
        val resumeOwner: LifecycleOwner =
            if (viewLifecycleOwner is Fragment) viewLifecycleOwner.viewLifecycleOwner else viewLifecycleOwner
        val resumeWrapper = LifecycleReceiverWrapper(
            chatServer, resumeOwner, resumeReceiver.event,
            object : TypeToken<String>() {}.type, mainHandler, resumeReceiver
        )
        resumeOwner.lifecycle.addObserver(resumeWrapper)

        val pauseReceiver = LivestreamEventReceiver("pause_live_stream") {
            if (isForeground) {
                viewModel.pause()
            }
        }
        val pauseOwner: LifecycleOwner =
            if (viewLifecycleOwner is Fragment) viewLifecycleOwner.viewLifecycleOwner else viewLifecycleOwner
        val pauseWrapper = LifecycleReceiverWrapper(
            chatServer, pauseOwner, pauseReceiver.event,
            object : TypeToken<String>() {}.type, mainHandler, pauseReceiver
        )
        pauseOwner.lifecycle.addObserver(pauseWrapper)
    }

    /**
     * Suspends in the view lifecycle scope until the permission result arrives. If nothing was
     * refused, the video config is refreshed before prepare attaches the preview to
     * videoContainer. Otherwise only a toast is shown, and only when a context is still available.
     */
    internal fun checkPermissionAndPrepare() {
        viewLifecycleOwner.lifecycleScope.launch {
            val rejectedPermissions = permissionLauncher.launch()
            if (rejectedPermissions.isEmpty()) {
                viewModel.updateVideoConfig()
                viewModel.prepare(binding.videoContainer, viewLifecycleOwner)
            } else {
                context?.let {
                    it.showToast(it.getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        // Premium clients get back the controller state that onPause saved for them.
        if (viewModel.getClientType() == ClientType.PREMIUM) {
            viewModel.restoreClientControllerState()
        }
    }

    override fun onPause() {
        // The flag drops first, so chat pause or resume events arriving after this point are
        // ignored. Premium clients save controller state instead of pausing; all others pause,
        // passing whether single-user mode is on.
        isForeground = false
        sharedViewModel.setAudiencePreviewVisible(false)
        sharedViewModel.trackLiveStreamVisitorEvents("camera:pause_stream")
        if (viewModel.getClientType() == ClientType.PREMIUM) {
            viewModel.saveClientControllerState()
        } else {
            viewModel.pause(viewModel.isNowSingleUserMode())
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // The model is released before super, while the view it was prepared on still exists.
        viewModel.release()
        super.onDestroyView()
    }

    /**
     * States up to PREPARED get the pre-live mask and PAUSED gets the paused mask; any other
     * state, such as STARTED, shows the video unmasked.
     */
    private fun setVideoMask(state: BroadcastState) {
        binding.mask.foreground = when {
            state.isAtMost(BroadcastState.PREPARED) -> preLiveMask
            state == BroadcastState.PAUSED -> pausedLiveMask
            else -> null
        }
    }

    /**
     * The image is fitted inside a square as wide as imOverlay, then scaled by conOverlay.
     * Example: a 1200×800 bitmap gives r = 1.5; with imOverlay 300 px wide, realWidth = 300 and
     * realHeight = 200; at scale 2 the size becomes 600×400, x stays at X, and y = Y + (600 −
     * 400)/2 = Y + 100. An 800×1200 bitmap gives r ≈ 0.667, realWidth = 200 and realHeight = 300.
     */
    internal fun updateImageConfigAndSet() {

        if (this.location == null) return
        // The bitmap is decoded only to read its width and height for r.
        var bt = ImageUtils.getBitmap(this.location!!.path)
        r =  bt.width*1.0F/bt.height
        val loc = IntArray(2)
        binding.imOverlay.getLocationOnScreen(loc)
        val X = loc[0]
        val Y = loc[1]
        val width = binding.imOverlay.width
        val realWidth = if(r>=1.0F) width else (width*r).toInt()
        val realHeight = if(r>=1.0F) (width/r).toInt() else width

        this.location?.width  = (realWidth*binding.conOverlay.scaleX).toInt()
        this.location?.height  = (realHeight*binding.conOverlay.scaleY).toInt()
        this.location?.x = (X + (width*binding.conOverlay.scaleX - realWidth*binding.conOverlay.scaleX)/2).toInt()
        this.location?.y = (Y + (width*binding.conOverlay.scaleY - realHeight*binding.conOverlay.scaleY)/2).toInt()
        Log.d("DragZoomConfig update location", GsonUtils.gson.toJson(this.location).toString())
        // The location is sent to the model and saved, then published as imageLocation. The editor
        // is hidden and the pending location cleared, so a repeated emission does nothing.
        this.location?.let {
            viewModel.addImageOverlay(it)
            saveDragZoomConfig(it)
        }
        viewModel.imageLocation.value = this.location
        binding.conOverlay.visibility = View.GONE
        this.location = null
    }

    /**
     * Keys are the livestream id plus a suffix; the location JSON, the drag-zoom container's
     * translation and scale, and r are stored. clearSaveImage removes these six keys and
     * recoveryDragZoomConfig reads them.
     */
    private fun saveDragZoomConfig(location : ImageLocation) {
        val livestreamId = viewModel.livestreamId
            Storage.put(livestreamId + "location",GsonUtils.gson.toJson(location).toString())
            val tranX = binding.dzContainer.viewTranslationX
            val tranY = binding.dzContainer.viewTranslationY
            val scaleX = binding.dzContainer.viewScaleX
            val scaleY = binding.dzContainer.viewScaleY
            Log.e("DragZoomConfig save scaleY", scaleY.toString())
            Log.e("DragZoomConfig save livestreamId", livestreamId.toString())
            Storage.put(livestreamId + "tranX",tranX)
            Storage.put(livestreamId + "tranY",tranY)
            Storage.put(livestreamId + "scaleX",scaleX)
            Storage.put(livestreamId + "scaleY", scaleY)
            Storage.put(livestreamId + "R", r)
        Log.e("DragZoomConfig save",  GsonUtils.gson.toJson(location).toString())
    }

    private fun clearDragZoomConfig(broadcastState: BroadcastState) {
        // Only STOPPED clears the data; pausing or other states keep it for recovery.
        if(broadcastState == BroadcastState.STOPPED) {
            Log.e("DragZoomConfig", "STOPPED" )
            clearSaveImage()
        }
    }

     /**
      * Deletes the committed overlay's image file if it is still on disk, then removes the six
      * keys saveDragZoomConfig writes.
      */
     internal fun clearSaveImage() {
         val livestreamId = viewModel.livestreamId
         viewModel.imageLocation.value?.let {
             val file = File(it.path)
             if (file.exists()) {
                 file.delete()
             }
         }
         Storage.remove(livestreamId + "tranX")
         Storage.remove(livestreamId + "tranY")
         Storage.remove(livestreamId + "scaleX")
         Storage.remove(livestreamId + "scaleY")
         Storage.remove(livestreamId + "location")
         Storage.remove(livestreamId + "R")
    }

    /**
     * Runs from initView on every view creation. A parse failure inside runCatching is swallowed,
     * leaving nothing restored.
     */
    private fun recoveryDragZoomConfig() {
            val livestreamId = viewModel.livestreamId
            Log.e("DragZoomConfig recovery", livestreamId.toString())

            val locationStr = Storage.getString(livestreamId + "location")
        Log.e("DragZoomConfig recovery", locationStr.toString())
            if (!locationStr.isNullOrEmpty()) {
                runCatching {
                    val imageLocation =
                        GsonUtils.gson.fromJson(locationStr, ImageLocation::class.java)
                    // Because the model outlives the view, a location it already holds takes
                    // precedence; since runCatching is inline, this return exits the whole method.
                    if (viewModel.imageLocation.value != null) return
                    viewModel.imageLocation.value = imageLocation
                    this.location = imageLocation
                    // The image is shown and the image-set flag raised only when the restored
                    // location carries a non-empty path.
                    if(!this.location?.path.isNullOrEmpty()) {
                        viewModel._imageSet.value = true
                        binding.imOverlay.loadRound(imageLocation?.path)
                        val tranX = Storage.getFloat(livestreamId + "tranX")
                        val tranY = Storage.getFloat(livestreamId + "tranY")
                        val scaleX = Storage.getFloat(livestreamId + "scaleX")
                        val scaleY = Storage.getFloat(livestreamId + "scaleY")
                        Log.e("DragZoomConfig recovery", scaleY.toString())
                        // A scaleY read back as -1 ends recovery here, after the image is shown
                        // but before the container transform and ratio are applied.
                        if(scaleY == -1F) return
                        binding.conOverlay.visibility = View.INVISIBLE
                        binding.dzContainer.viewTranslationX = tranX
                        binding.dzContainer.viewTranslationY = tranY
                        binding.dzContainer.viewScaleX = scaleX
                        binding.dzContainer.viewScaleY = scaleY
                        // Read with a default of 1, matching r's initial value.
                        r = Storage.getFloat(livestreamId + "R",1F)
                    }
                }
            }

    }

}
