/*
 * Runs a live broadcast for the stream id taken from the "livestream_info" extra, or shows a toast
 * and finishes if it is missing. onCreate builds three view models from one factory, silences
 * notifications and adds the pinnable, chat, bottom bar, connection, end and overlay fragments.
 * initViewModel feeds broadcast state into the shared status and liveOn LiveData, connects the
 * chat server once stream info arrives, and shows dialogs for fatal errors and the DND tip.
 * onReceive turns chat server events into view model updates, and onDestroy detaches sources,
 * restores the saved interruption filter and resets the chat server.
 */
package com.velsalin.camera.livestream

import android.app.AlertDialog
import android.app.NotificationManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.camera.AudiencePreviewFragment
import com.velsalin.camera.baseui.livestream.RouterConstant
import com.velsalin.camera.baseui.livestream.bases.BaseActivity
import com.velsalin.camera.baseui.livestream.bean.ApiStatus
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.camera.baseui.replaceFragment
import com.velsalin.camera.broadcast.BroadCastViewModelFactory
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.common.JsonHelper
import com.velsalin.camera.dont_disturb.DoNotDisturbDialogFragment
import com.velsalin.camera.interfaces.ChatEventListener
import com.velsalin.camera.bottom.BottomBarFragment
import com.velsalin.camera.connection.NetworkStatusFragment
import com.velsalin.camera.imageoverlay.BottomImageOverlaySetFragment
import com.velsalin.camera.livecontroller.LiveControllerFragment
import com.velsalin.camera.message.MessageFragment
import com.velsalin.camera.livestream.databinding.ActivityLiveStreamBinding
import com.velsalin.camera.moderation.ContentModerationDialog
import com.velsalin.camera.pinnable.PinnableFragment
import com.velsalin.camera.request.LiveRepo
import com.velsalin.camera.request.LiveStreamService
import com.velsalin.camera.widget.StarView
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.firebase.FirebaseCustomKeyProvider
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.util.Util
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.third_party_utils.commons.GsonUtils
import com.velsalin.library.third_party_utils.commons.ToastUtils
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONObject

private const val TAG = "LS-LiveStreamActivity"

@Route(path = RouterConstant.LIVESTREAMACTIVITY)
class LiveStreamActivity : BaseActivity.BaseNoFragmentActivity<ActivityLiveStreamBinding>(), ChatEventListener {

    /**
     * Passed to the view model factory, so every view model made here shares this repository.
     */
    private val repo: LiveRepo = LiveRepo(ServiceManager.getService(LiveStreamService::class.java))
    /**
     * Set only when the intent carries a non-blank id; onDestroy and initViewModel check view
     * model initialization before using any of these.
     */
    private lateinit var liveStreamId: String
    private lateinit var viewModel: LiveStreamViewModel
    private lateinit var broadcastViewModel: BroadcastViewModel
    private var hostName: String? = null
    private lateinit var commonViewModel : LiveStreamShareViewModel
    /**
     * Non-null only while this activity has changed the interruption filter; holds the filter to
     * put back.
     */
    private var previousInterruptionFilter: Int? = null
    /**
     * Resolved on first use without synchronization.
     */
    private val chatServer: ChatServer by lazy(LazyThreadSafetyMode.NONE) {
        ARouter.getInstance().navigation(ChatServer::class.java)
    }

    /**
     * Both overrides just delegate to ChatEventListener, which registers or unregisters this
     * activity as a global chat receiver.
     */
    override fun bind() {
        super.bind()
    }

    override fun unbind() {
        super.unbind()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the screen on during the broadcast, and adjustResize shrinks the layout above the
        // soft keyboard.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Exposed read-only through isInLiveStreamActivity and cleared in onDestroy.
        _isInLiveStreamActivity = true

        val lsInfo = intent.getParcelableExtra<LiveStream>("livestream_info")
        // super.onCreate is called in both branches, as Activity requires, but only this branch
        // creates view models, binds or adds fragments.
        if (lsInfo != null && lsInfo.id.isNotBlank()) {
            liveStreamId = lsInfo.id
            val provider = lsInfo.provider
            ProviderLoader.loadFirebaseLogProvider()?.handleLog("open livestream: provider: $provider, streamId: ${liveStreamId}")
            // Any failure to find the key provider or set the key is ignored.
            runCatching {
                val firebaseKeyProvider = ARouter.getInstance().navigation(FirebaseCustomKeyProvider::class.java)
                firebaseKeyProvider.setValue("liveStreamId", liveStreamId)
            }
            // One factory and one provider build all three view models, so each gets the
            // application, repo and stream id.
            val factory = BroadCastViewModelFactory(application, repo, liveStreamId)
            val viewModelProvider = ViewModelProvider(this, factory)
            viewModel = viewModelProvider.get(LiveStreamViewModel::class.java)
            broadcastViewModel = viewModelProvider.get(BroadcastViewModel::class.java)
            commonViewModel = viewModelProvider.get(LiveStreamShareViewModel::class.java)
            enableDndMode()
            super.onCreate(savedInstanceState)
            // Registration as a chat receiver; the matching unbind in onDestroy only runs when the
            // view models exist, which is exactly when this line ran.
            bind()
            setupAudiencePreview()
            setupFragments()
        } else {
            super.onCreate(savedInstanceState)
            ToastUtils.getDefaultMaker()
                .show(resources.getString(R.string.error_no_livestrem_info))
            finish()
        }

    }

    private fun setupFragments() {
        replaceFragment(
            supportFragmentManager,
            R.id.fragmentPinnableContent,
            PinnableFragment::class.java,
            true,
            true,
            configureTransaction = {},
            updateArguments = {
                PinnableFragment.ensureArgument(this, liveStreamId)
            }
        )
        // The chat feed, and stacked in the holder the bottom bar, the lost-connection screen, the end
        // screen and the overlay's cancel/upload bar, each showing itself when its state calls for it.
        if (supportFragmentManager.findFragmentById(R.id.holder) == null) {
            // Checking the holder keeps a recreated activity, whose fragment manager restores
            // these fragments, from adding a second copy of each.
            supportFragmentManager.beginTransaction()
                .add(R.id.chatContainer, MessageFragment())
                .add(R.id.holder, BottomBarFragment.newInstance())
                .add(R.id.holder, NetworkStatusFragment())
                .add(R.id.holder, EndFragment.newInstance())
                .add(R.id.holder, BottomImageOverlaySetFragment.newInstance())
                .commit()
        }
    }

    private fun setupAudiencePreview() {
        // Each emission toggles the audience preview fragment and its container, and hides the
        // broadcast controls while the preview shows.
        commonViewModel.showAudiencePreview.launchCollect(this) {
            adjustAudiencePreview(it)
            setFragmentVisible<AudiencePreviewFragment>(
                R.id.broadcastOverlayContainer, it
            )
            binding.broadcastOverlayContainer.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    private fun adjustAudiencePreview(showAudiencePreview: Boolean) {
        // true hides the controller, pre-livestream, chat and pinnable containers; false shows
        // them again.
        Util.batchPerform(
            arrayOf<FrameLayout>(
                binding.liveController,
                binding.preLivestreamContainer,
                binding.chatContainer,
                binding.fragmentPinnableContent
            )
        ) {
            it.visibility =
                if (showAudiencePreview) View.GONE else View.VISIBLE
        }
    }

    private inline fun <reified F : Fragment> setFragmentVisible(
        containerId: Int,
        visible: Boolean
    ) {
        // The class name is the tag, so the same fragment is found on later calls. Showing adds it
        // if absent or shows it; hiding removes it rather than hiding it, so the next show builds
        // a new instance; hiding when none exists commits nothing.
        val tag = F::class.java.name
        supportFragmentManager.let { fragmentManager ->
            val fragment = fragmentManager.findFragmentByTag(tag)
            val transaction = if (visible) {
                if (fragment == null) {
                    fragmentManager.beginTransaction().add(containerId, F::class.java, null, tag)
                } else {
                    fragmentManager.beginTransaction().show(fragment)
                }
            } else if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment)
            } else {
                null
            }
            transaction?.commit()
        }
    }

    override fun onStop() {
        // Stopped while in picture-in-picture, the broadcast is stopped and the activity finished
        // rather than left running in the background.
        if (isInPictureInPictureMode) {
            Log.d("LS-LiveStreamActivity", "User kill the app when on background PIP")
            broadcastViewModel.stop(true)
            finish()
        }
        super.onStop()
    }


    override fun onBackPressed() {
        // Back does nothing once the state is at least STOPPED.
        if (broadcastViewModel.broadcastState.value.isAtLeast(BroadcastState.STOPPED)) return
        // On a started stream, back opens the live controller's pause or end dialog and returns;
        // if no LiveControllerFragment is in that container, the default back runs.
        if(broadcastViewModel.broadcastState.value.isAtLeast(BroadcastState.STARTED)) {
            // let the live controller ask before leaving a started stream
            supportFragmentManager
                .findFragmentById(R.id.liveController)
                ?.takeIf { it is LiveControllerFragment }
                ?.let {
                    (it as LiveControllerFragment).showPauseEndDialog()
                    return
                }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Only when onCreate had stream info: unbind mirrors bind, and the sources added in
        // initViewModel are detached from the shared MediatorLiveData.
        if (::viewModel.isInitialized && ::commonViewModel.isInitialized) {
            unbind()
            commonViewModel.liveStreamStatus.removeSource(viewModel.liveStreamStatus)
            commonViewModel.liveOn.removeSource(viewModel.liveOn)
        }
        // Runs on every path and does nothing if no filter was saved.
        restoreDndMode()
        // Drops pending posts such as the heart animation so they do not run after destruction.
        handler?.removeCallbacksAndMessages(null)
        _isInLiveStreamActivity = false
        // chatServer is lazy, so this first resolves it if nothing touched it earlier.
        chatServer.reset()
        super.onDestroy()
    }

    override fun initView() {
    }

    /**
     * Maps IDLE to IDLE, PAUSED to PAUSE and STOPPED to COMPLETED; any other state becomes ACTIVE
     * if isActive, and otherwise the status is left alone. postValue lets this run off the main
     * thread.
     */
    private fun updateLiveStreamStatus(state: BroadcastState) {
        when (state) {
            BroadcastState.IDLE -> LiveStreamStatus.IDLE
            BroadcastState.PAUSED -> LiveStreamStatus.PAUSE
            BroadcastState.STOPPED -> LiveStreamStatus.COMPLETED
            else -> if (state.isActive) LiveStreamStatus.ACTIVE else null
        }?.let {
            viewModel.liveStreamStatus.postValue(it)
        }
    }

    private fun enableDndMode() {
        // Needs notification policy access, and without it nothing changes. The current filter is
        // saved only if none is saved yet, so a second call does not overwrite it with NONE.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Check if we have notification policy access
        if (notificationManager.isNotificationPolicyAccessGranted) {
            if (previousInterruptionFilter == null) {
                previousInterruptionFilter = notificationManager.currentInterruptionFilter
            }
            // Silence all interruptions
            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        }
    }

    private fun restoreDndMode() {
        val previous = previousInterruptionFilter ?: return
        // Cleared before restoring, so later calls do nothing; if access was lost in the meantime
        // the filter stays as it is.
        previousInterruptionFilter = null
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.isNotificationPolicyAccessGranted) {
            notificationManager.setInterruptionFilter(previous)
        }
    }

    override fun initViewModel() {
        // Without stream info onCreate made no view models and is finishing.
        if (!::viewModel.isInitialized) return
        viewModel.run {
            getLiveStreamDetails(liveStreamId)
        }
        // View models outlive a recreated activity, and MediatorLiveData.addSource rejects a
        // source already added with a different observer, so the old link is removed first. Null
        // statuses are not copied.
        commonViewModel.liveStreamStatus.removeSource(viewModel.liveStreamStatus)
        commonViewModel.liveStreamStatus.addSource(viewModel.liveStreamStatus) {
            it?.let {
                commonViewModel.liveStreamStatus.value = it
            }
        }

        viewModel.details.observe(this) { res ->
            if (res.status == ApiStatus.SUCCESS) {
                hostName = res.data?.hostUsername.toString()
                broadcastViewModel.setViewerCount(res.data?.viewersCount ?: 0)
                commonViewModel.viewersCount.value = res.data?.viewersCount?.toString() ?: "0"
            }
        }
        // Connects on every non-null stream info emitted, with uid 0 when provider info is
        // missing.
        broadcastViewModel.liveStreamInfo.filterNotNull().launchCollect(this) {
            connectChatServer(it.id, broadcastViewModel.userName.value, it.providerInfo?.uid ?: 0)
        }

        // Only true emissions raise the dialog; it cannot be cancelled, so OK, which finishes the
        // activity, is the only way out.
        broadcastViewModel.fatalErrorFlow.filter { it }.launchCollect(this) {
            AlertDialog.Builder(ContextThemeWrapper(this, R.style.LiveStreamTheme_Dialog))
                .setTitle(R.string.livestream_fatal_error_title)
                .setMessage(R.string.livestream_fatal_content)
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .setCancelable(false)
                .show()
        }

        // clear the previous connection
        commonViewModel.liveOn.removeSource(viewModel.liveOn)
        commonViewModel.liveOn.addSource(viewModel.liveOn) {
            commonViewModel.liveOn.value = it
        }
        // liveOn is true from STARTED upward, and the same state also drives the shared status.
        broadcastViewModel.broadcastState.launchCollect(this) { it ->
            viewModel.liveOn.value = it.isAtLeast(BroadcastState.STARTED)
            updateLiveStreamStatus(it)
        }


        binding.chatContainer.let { chatContainer ->
            //chat view visibility
            viewModel.showChatView.observe(this) {
                chatContainer.setVisible(it)
            }
        }

        viewModel.showDndTip.observe(this) {
            // The dialog is shown once per true value, and the view model is then told the tip was
            // shown.
            if(it == true) {
                DoNotDisturbDialogFragment.newInstance().show(supportFragmentManager,"DND")
                viewModel.dndTipAlreadyShown()
            }
        }

        // Turns the user's camera, beauty filter and microphone actions into tracking events; for
        // a lens flip the state is true when the lens is front.
        broadcastViewModel.userControlListener = object : BroadcastViewModel.UserControlListener {
            override fun onUserFlippedCameraLensFacing(lensFacing: LensFacing) {
                commonViewModel.trackLiveStreamVisitorEvents(
                    "camera:click_switch_camera",
                    state = lensFacing == LensFacing.FRONT
                )
            }

            override fun onUserToggledCamera(enabled: Boolean) {
                commonViewModel.trackLiveStreamVisitorEvents(
                    "camera:click_toggle_camera",
                    state = enabled
                )
            }

            override fun onUserToggledBeautyFilter(enabled: Boolean) {
                commonViewModel.trackLiveStreamVisitorEvents(
                    "camera:click_toggle_beautyfilter",
                    state = enabled
                )
            }

            override fun onUserToggledMicrophone(enabled: Boolean) {
                commonViewModel.trackLiveStreamVisitorEvents("camera:click_mute_mic", state = enabled)
            }
        }

    }

    private fun connectChatServer(liveStreamId: String, nickName: String, uid: Int) {
        chatServer.connect(liveStreamId, nickName, uid)
    }

    companion object {
        private var _isInLiveStreamActivity = false
        val isInLiveStreamActivity: Boolean
            get() = _isInLiveStreamActivity
    }

    //region CHAT_EVENT

    private fun showHearts() {
        // No heart burst starts while one is still showing; otherwise one heart drawable, at least
        // 6 hearts, animates across the view's current size.
        findViewById<StarView>(R.id.star_view)?.let {
            if (it.isShowing) {
                return
            }
            val heart = resources.getDrawable(R.drawable.fw_heart, null)
            val bitmapList: MutableList<Drawable> = ArrayList()
            bitmapList.add(heart)
            it.setDrawableList(bitmapList)
            it.setMinHeartNum(6)
            it.startAnimation(it.width, it.height)
        }
    }

    /**
     * Events not named here are ignored. Only streamer_leave and update_live_stream run inside
     * runCatching, where a payload that fails to parse is dropped.
     */
    override fun onReceive(event: String, payload: String) {

        when (event) {
            "join_reply" -> {
                JsonHelper.parseForActiveStreamer(payload)?.let {
                    // A payload that parses to null leaves the streamer list unchanged.
                    broadcastViewModel.onUpdateActiveStreamerList(it)
                }
            }
            "streamer_join" -> {
                JsonHelper.parseActiveUser(payload).let {
                    broadcastViewModel.onStreamerJoin(it)
                }
            }
            "streamer_leave" -> {
                runCatching {
                    val activeStreamer = JsonHelper.parseActiveUser(payload)
                    val liveStreamInfo = broadcastViewModel.liveStreamInfo.value
                    val providerInfo = liveStreamInfo?.providerInfo
                    // When the leaving streamer's uid is this stream's provider uid while
                    // broadcasting, a host-removed dialog finishes the activity on OK. runCatching
                    // is inline, so return leaves onReceive and onStreamerLeave is not called.
                    if (liveStreamInfo != null && providerInfo != null && activeStreamer.uid == providerInfo.uid) {
                        val broadcastState = broadcastViewModel.broadcastState.value
                        if (broadcastState.isBroadcasting) {
                            androidx.appcompat.app.AlertDialog.Builder(this)
                                .setTitle(R.string.livestream_host_removed_title)
                                    .setMessage(R.string.livestream_host_removed_content)
                                .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    finish()
                                }
                                .show()
                            return
                        }
                    }
                    broadcastViewModel.onStreamerLeave(activeStreamer)
                }

            }
            "complete_live_stream" -> {
                // The broadcast stops, then insights from the embedded live_stream_detail JSON are
                // posted ahead of the COMPLETED status that reveals EndFragment.
                broadcastViewModel.stop()
                val detail = GsonUtils.fromJson(JSONObject(payload).optString("live_stream_detail", "")
                    , LiveStreamDetail::class.java)
                commonViewModel.liveStreamInsights.postValue(detail?.insights)
                commonViewModel.liveStreamStatus.postValue(LiveStreamStatus.COMPLETED)
                ProviderLoader.loadFirebaseLogProvider()?.handleLog("complete livestream: ${detail?.videoId}")
            }
            "join_batch" -> {
                (JSONObject(payload)["viewers_count"] as Number).let {
                    // viewers_count may arrive as any Number; 12.0 becomes "12".
                    commonViewModel.viewersCount.postValue(it.toInt().toString())
                }
            }
            "update_live_stream" -> {
                runCatching {
                    GsonUtils.fromJson(JSONObject(payload).optString("live_stream_detail", "")
                        , LiveStreamDetail::class.java)?.apply {
                        pinnedMessage?.let {
                            commonViewModel.pinMessage.postValue(it)
                        }
                    }
                }

            }
            "heart_batch" -> {
                // Posted through the handler so the view work runs on that handler's thread.
                handler?.post {
                    showHearts()
                }
            }
            "flag_content" -> {
                val liveStreamInfo = broadcastViewModel.liveStreamInfo.value
                // Flags are ignored unless moderation is enabled, and flags for other stream ids
                // are also ignored; the suspension time falls back to 10 when unset.
                if (liveStreamInfo?.contentModerationEnabled != true) {
                    Log.d("LS-LiveStreamActivity", "content moderation is not enabled, no need to deal with the content ")
                    return
                }
                JsonHelper.parseContentModeration(payload)?.let { contentModeration ->
                    if (contentModeration.livestreamId == liveStreamId) {
                        val username = broadcastViewModel.getUserNameByUid(contentModeration.uid)
                        val autoSuspensionTime =
                            broadcastViewModel.liveStreamInfo.value?.contentModerationSetting?.autoBanTimer ?: 10
                        val dialog = ContentModerationDialog.newInstance(contentModeration.uid, username, autoSuspensionTime)
                        dialog.show(supportFragmentManager, "ContentModerationDialog")
                    }
                }
            }
            "content_moderation_admin_action" -> {
                JsonHelper.parseContentModerationAdminAction(payload)?.let { contentModeration ->
                    if (contentModeration.livestreamId == liveStreamId) {
                        val liveStreamInfo = broadcastViewModel.liveStreamInfo.value
                        if (liveStreamInfo?.providerInfo?.uid == contentModeration.uid) {
                            // Only a kick aimed at this stream and at its own provider uid stops
                            // the broadcast and finishes.
                            if (contentModeration.action == "content_moderation_kick") {
                                broadcastViewModel.stop(true)
                                finish()
                            }
                        }
                    }
                }
            }
            "create_interaction" -> {
                // Refetches details, which the details observer turns into a fresh host name and
                // viewer count.
                viewModel.getLiveStreamDetails(liveStreamId)
            }
            "update_username" -> {
                JsonHelper.parseUpdateUserName(payload).let {
                    // The parsed pair's first and second values go to onUpdateUserName in that
                    // order.
                    broadcastViewModel.onUpdateUserName(it.first, it.second)
                }
            }

        }
    }
    //endregion
}
