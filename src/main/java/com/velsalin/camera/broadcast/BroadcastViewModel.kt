/*
 * Holds the state of a camera livestream broadcast screen and drives one broadcast client through
 * prepare, start, pause, resume, stop and release. At construction it fetches the stream detail
 * and the stream environment from LiveRepo, and their arrival fills the config flows that prepare
 * and start read. prepare builds a client from BroadcastClientFactory, then setupClient wires the
 * client's state, event and controller listeners into private shared flows, which are exposed to
 * the UI as StateFlows. In init, connection loss pauses the stream and a later Connected event
 * resumes it, while a second pipeline turns the image overlay inputs into the preview overlay
 * state. prepare should only run after canPrepared turns true, since it reads both fetched values.
 */
package com.velsalin.camera.broadcast

import android.app.Application
import android.util.Log
import android.util.Size
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.velsalin.broadcast.core.BroadcastClientFactory
import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.IBroadcastClient
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.broadcast.core.Stats
import com.velsalin.broadcast.core.StreamConfig
import com.velsalin.broadcast.core.VideoConfig
import com.velsalin.broadcast.core.VideoContainer
import com.velsalin.broadcast.premium.IPremiumClient
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import com.velsalin.camera.common.ProviderUtil
import com.velsalin.camera.livestream.PremiumHolderManger
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.reporter.LivePixelReporter
import com.velsalin.camera.request.LiveRepo
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.exceptions.EndStreamException
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.framework.livestream.env.LiveStreamEnv
import com.velsalin.library.camera.framework.reporter.FirebaseReporter
import com.velsalin.library.camera.util.Storage
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.third_party_utils.Util
import com.velsalin.library.third_party_utils.commons.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import java.util.HashMap

class BroadcastViewModel(
    context: Application,
    private val liveRepo: LiveRepo,
    val livestreamId: String
) : AndroidViewModel(context) {

    private val logger by lazy { Logger.getLogger(BroadcastViewModel::class.java) }
    private val liveReporter by lazy { LivePixelReporter(this) }


    /**
     * Network Monitoring
     * */
    val networkMonitor by lazy { NetworkMonitor(context) }
    /**
     * Indexed by NetworkMonitor level, from offline at 0 to high at 4; networkLevelIcon depends on
     * this order.
     */
    internal val networkLevelIcons = listOf(
        R.drawable.ic_network_offline,
        R.drawable.ic_network_low,
        R.drawable.ic_network_poor,
        R.drawable.ic_network_mid,
        R.drawable.ic_network_high
    )
    /**
     * A level outside 0..4 falls back to the offline icon, so level 5 shows ic_network_offline.
     * The offline icon is also the value until the monitor reports.
     */
    val networkLevelIcon = networkMonitor.infoFlow
        .map { networkLevelIcons.getOrElse(it.level) { networkLevelIcons.first() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, networkLevelIcons.first())

    /**
     * Broadcast Client and Factory
     * */
    private var factory: IBroadcastClient.Factory? = null
    /**
     * Replaced by prepare and set to null by reset and onCleared; pause, resume, stop and the
     * toggle methods do nothing while it is null.
     */
    internal var client: IBroadcastClient? = null
    /**
     * Set by setVideoRecommendation and consumed once by updateVideoConfig.
     */
    private var recommendation: VideoConfig? = null
    /**
     * Set to true by updateVideoConfig whenever it consumes a recommendation, whether or not the
     * config changed.
     */
    internal var streamOptimized = false
    /**
     * Filled in prepare and updateVideoConfig. reset also stores the last lens facing here, so it
     * outlives the released client.
     */
    internal val configProvider = BroadcastConfigProvider()

    /**
     * For multi-host, activeStreamer and userName
     * */
    private var premiumHolderMgr: PremiumHolderManger = PremiumHolderManger()
    val activeStreamer = premiumHolderMgr.activeStreamer
    val userName = premiumHolderMgr.userName

    /**
     * Image location and visibility
     * */
    var imageLocation: MutableLiveData<ImageLocation> = MutableLiveData()
    /**
     * imageLocation has no initial value, so this flow and both combine pipelines in init emit
     * nothing until a location is set.
     */
    var imageLocationFlow: Flow<ImageLocation> = imageLocation.asFlow()

    /**
     * Whether an overlay image is chosen; false makes the init pipeline clear the location's
     * drawable and reset its alpha.
     */
    var _imageSet: MutableLiveData<Boolean> = MutableLiveData(false)
    var imageSetFlow: Flow<Boolean> = _imageSet.asFlow()

    var imageEdit: MutableLiveData<Boolean> = MutableLiveData(false)
    var imageEditFlow: Flow<Boolean> = imageEdit.asFlow()


    var imageOverlayBottomShow: MutableLiveData<Boolean> = MutableLiveData(false)  //Controls visibility for overlay buttons
    var imageTransparency = 0	//Controls overlay alpha

    /**
     * Preview Image Overlay State
     * */
    private val _previewImageOverlayState: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * The init pipeline writes 0, 1 or 3 here, and handleOverlayClick writes the previous value
     * plus one.
     */
    val previewImageOverlayState = _previewImageOverlayState.asStateFlow()

    /**
     * Live Stream Information
     * */
    private var liveStreamEnv: MutableStateFlow<LiveStreamEnv?> = MutableStateFlow<LiveStreamEnv?>(null).also {
        // Starts the one-time fetch as soon as this property is built; on error it only logs,
        // leaving both liveStreamEnv and _liveStreamInfo null.
        getLiveStreamEnv().catch { e: Throwable -> Log.e(TAG, "", e) }.launchIn(viewModelScope)
    }
    private var _liveStreamInfo: MutableStateFlow<LiveStream?> = MutableStateFlow(null)
    /**
     * Each stream detail also updates the multi-host holder with its own uid, 0 when providerInfo
     * is absent, and the active streamer list, empty when absent.
     */
    val liveStreamInfo = _liveStreamInfo.filterNotNull()
        .onEach { premiumHolderMgr.apply { meUID = it.providerInfo?.uid ?: 0
            updateListOfActiveStreamers(it.providerInfo?.activeStreamers ?: emptyList())
        } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * Holds BASIC until a stream detail arrives, so a client built before then is a basic one.
     */
    val liveStreamType = ClientTypeFlow(liveStreamInfo.filterNotNull())
        .stateIn(viewModelScope, SharingStarted.Eagerly, ClientType.BASIC)
    /**
     * Null until a stream detail arrives; while null, start returns without acting and liveGo
     * emits nothing.
     */
    private val streamConfig = StreamConfigFlow(liveStreamInfo.filterNotNull())
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Broadcast State
     * */
    private val _broadcastState = mutableDropOldestSharedFlow<BroadcastState>()
    /**
     * Starts at IDLE before any client exists; after setupClient, each client state change arrives
     * through _broadcastState.
     */
    val broadcastState = _broadcastState.onEach {
        logger.d { "BroadcastState: $it" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, BroadcastState.IDLE)


    /**
     * Broadcast Event:
     * */
    private val _broadcastEvent = mutableDropOldestSharedFlow<BroadcastEvent>()
    /**
     * Not converted with stateIn, so each collector, such as the init pipeline, gets its own
     * logging step.
     */
    internal val broadcastEvent = _broadcastEvent.onEach {
        logger.i { "BroadcastEvent: $it" }
    }


    /**
     * Broadcast Stats
     * */
    internal val _broadcastStats = mutableDropOldestSharedFlow<Stats>()
    val broadcastStats: Flow<Stats> = _broadcastStats
    /**
     * In STARTED or RESUMED it emits true only for a non-Wi-Fi network at LOW level or below, and
     * emits nothing otherwise; every other state emits false. Nothing is emitted before the first
     * stats value arrives.
     */
    val showWifiRecommended = broadcastState.combineTransform(broadcastStats) { state, stats ->
        when (state) {
            BroadcastState.STARTED, BroadcastState.RESUMED -> {
                if (stats.networkType != NetworkMonitor.Type.WIFI && stats.networkLevel <= NetworkMonitor.Level.LOW) {
                    emit(true)
                }
            }
            else -> emit(false)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * Microphone
     * */
    private val _microphoneEnabled = mutableDropOldestSharedFlow<Boolean>()
    internal val microphoneEnabled = _microphoneEnabled.onEach {
        logger.d { "MicrophoneEnabled: $it" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _monitorVolumeEnabled = mutableDropOldestSharedFlow<Boolean>()
    private val monitorVolumeEnabled = _monitorVolumeEnabled.onEach {
        logger.d { "MonitorVolumeEnabled: $it" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * True when either the microphone or its volume monitor is enabled; both inputs start false.
     */
    internal val voiceIndicatorActivated = combineTransform(
        microphoneEnabled,
        monitorVolumeEnabled,
    ) { enabled, amVolumeEnabled ->
        emit(enabled || amVolumeEnabled)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * Always visible for a premium stream; for a basic stream only while the state counts as
     * broadcasting.
     */
    internal val voiceIndicatorVisible = liveStreamType.combine(broadcastState) { type, state ->
        type == ClientType.PREMIUM || state.isBroadcasting
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _microphoneVolume = MutableStateFlow(0)
    internal val microphoneVolume = _microphoneVolume.asStateFlow()

    /**
     * Camera Controller
     * */
    private val _beautyFilterVisible = MutableStateFlow(false)
    /**
     * Set on each prepare from whether the new client's beauty controller reports support.
     */
    internal val beautyFilterVisible = _beautyFilterVisible.asStateFlow()

    private val _cameraEnabled = mutableDropOldestSharedFlow<Boolean>()
    internal val cameraEnabled = _cameraEnabled.onEach {
        logger.d { "CameraEnabled: $it" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _beautyEnabled = mutableDropOldestSharedFlow<Boolean>()
    internal val beautyEnabled = _beautyEnabled.onEach {
        logger.d { "BeautyEnabled: $it" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _lensFacing = mutableDropOldestSharedFlow<LensFacing>()
    /**
     * Reads FRONT until the camera controller first reports a lens change.
     */
    val lensFacing = _lensFacing.stateIn(viewModelScope, SharingStarted.Eagerly, LensFacing.FRONT)

    /**
     * Indicators:
     * */
    internal val statusIndicatorVisible = broadcastState.map {
        // Hidden in PREPARED, PAUSED, STOPPED and RELEASED, and shown for every other state, IDLE
        // included.
        when (it) {
            BroadcastState.PREPARED,
            BroadcastState.PAUSED,
            BroadcastState.STOPPED,
            BroadcastState.RELEASED -> false
            else -> true
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    internal val liveActivatedFlow = broadcastState.map{
        it.isActive
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _viewerCount = mutableDropOldestSharedFlow<Int>()
    internal val viewerCount = _viewerCount.onEach {
        logger.d { "ViewerCount: $it" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Fatal Error
     * */
    private val _fatalError = mutableDropOldestSharedFlow<Boolean>()
    /**
     * Becomes true when start fails, either at the backend call or at the client start.
     */
    internal val fatalErrorFlow = _fatalError.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Go Live:
     *    Requested True + Broadcast State = Initialized/PREPARED Success
     * */
    private val goLiveRequested = mutableDropOldestSharedFlow<Boolean>()
    /**
     * Emits true only when the latest raw client state is PREPARED, a stream config exists and the
     * latest go-live request is true. Nothing comes out until all three inputs have produced a
     * value, and because it is not stateIn, each collector runs its own combine.
     */
    internal val liveGo = combineTransform(
        _broadcastState,
        streamConfig.filterNotNull(),
        goLiveRequested
    ) { state, _, flag ->
        if (state == BroadcastState.PREPARED && flag) {
            emit(true)
        }
    }

    /**
     * Can Prepare
     * */
    internal val canPrepared = combineTransform(
        liveStreamInfo.filterNotNull(),
        liveStreamEnv.filterNotNull()
    ) { _, _ -> emit(true) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * User Controller Listener
     * */
    var userControlListener: UserControlListener? = null
    /**
     * Both jobs are replaced by launchStats and cancelled by cancelStatsJob, which reset calls
     * before a new client is prepared.
     */
    private var statsJob: Job? = null
    private var basicClientStatsJob: Job? = null

    init {
        // Runs on IO for the life of the view model. It first reports disconnects and failed
        // connections, then turns them into a pause or resume decision.
        viewModelScope.launch(Dispatchers.IO) {
            broadcastEvent
                .onEach { event ->
                    val report = when (event) {
                        is BroadcastEvent.Disconnected -> "livestream_disconnected_event"
                        is BroadcastEvent.Error -> if (event.code == BroadcastEvent.Error.CODE_CONNECTION_FAILED) "livestream_bad_network_connection_event" else null
                        else -> null
                    }
                    // Only the two connection events produce a report name, and the empty block
                    // adds no extra properties.
                    if (report != null) {
                        reportToFirebase(report) {
                        }
                    }
                }
                .mapNotNull {
                    // A connection loss yields the current broadcasting flag and Connected yields
                    // false, while every other event is dropped. For example, Disconnected while
                    // broadcasting gives true, and Disconnected while idle gives false.
                    when {
                        it is BroadcastEvent.Disconnected || (it is BroadcastEvent.Error && it.code == BroadcastEvent.Error.CODE_CONNECTION_FAILED) ->
                            broadcastState.value.isBroadcasting
                        it is BroadcastEvent.Connected -> false
                        else -> null
                    }
                }
                .distinctUntilChanged()
                .onEach { shouldPause ->
                    /**
                     * Pause livestream while the connection keeps failing, resume it once it recovers
                     * */
                    if (shouldPause) {
                        // Because of distinctUntilChanged above, repeated failures pause only
                        // once. pause and resume skip the call when the client state does not
                        // allow it, and they notify the backend only for a basic client.
                        pause(true)
                    } else {
                        resume(true)
                    }
                }.collect()
        }

        viewModelScope.launch {
            // Recomputes the overlay state whenever the broadcast state or any image input
            // changes, and does nothing until imageLocation has a value.
            combine(
                broadcastState,
                imageLocationFlow,
                imageSetFlow,
                imageEditFlow
            ) { b, imageData, imageValue, edit ->
               when {
                   // With no image chosen, the location object itself is reset to no drawable and
                   // full opacity, mirror mode for the local preview is turned off, and the state
                   // becomes 0.
                   !imageValue -> {
                       imageOverlayBottomShow.postValue(false)
                       enableMirrorModeWhenPreviewImageOverlay(false)
                       imageData.apply {
                           drawableId = 0
                           alpha = 1f
                       }
                       0
                   }
                   // An image is chosen but the location has no drawable, so the overlay is hidden
                   // the same way without touching the location.
                   imageData.drawableId == 0 -> {
                       imageOverlayBottomShow.postValue(false)
                       enableMirrorModeWhenPreviewImageOverlay(false)
                       0
                   }
                   else -> {
                       // Any overlay at the current imageLocation value is removed before mirror
                       // mode is turned on, and the new overlay is pushed to the client only while
                       // broadcasting.
                       removeImageOverlay()
                       enableMirrorModeWhenPreviewImageOverlay(true)
                       if (b.isBroadcasting) {
                           reportToFirebase(AnalyticKey.EVENT_USERNAME_ADD_BOTTOM) {
                               it[AnalyticKey.KEY_EVENT_TYPE] = AnalyticKey.EVENT_USERNAME_ADD_BOTTOM
                           }
                           client?.performAddImageOverlay(imageData)
                       }

                       // Edit mode gives 3. Otherwise a non-zero state is reset to 1 and 0 stays
                       // 0, so after three overlay clicks a value of 3 becomes 1 on the next input
                       // change.
                       if (edit) {
                           reportToFirebase(AnalyticKey.EVENT_USERNAME_EDIT_BEGIN) {

                           }
                           3
                       } else if (_previewImageOverlayState.value != 0) {
                           reportToFirebase(AnalyticKey.EVENT_USERNAME_START) {

                           }
                           1
                       } else {
                           _previewImageOverlayState.value
                       }
                   }
               }
            }.collect {
                _previewImageOverlayState.emit(it)
            }
        }
        viewModelScope.launch {
            // Feeds the same four inputs through ImageOverlayBottomShowUpdater and hands each
            // result to ImageOverlayBottomShowLogger, and both are given this view model.
            combine(broadcastState, imageLocationFlow, imageSetFlow, imageEditFlow, ImageOverlayBottomShowUpdater(this@BroadcastViewModel))
                .collect(ImageOverlayBottomShowLogger(this@BroadcastViewModel))
        }
    }

    /**
     * Network
     * */
    /**
     * Broadcast Client and Configuration
     * */
    internal fun getClientType(): ClientType? = client?.clientType

    /**
     * Premium Livestream Active
     * */

    /**
     * UserName
     * */
    /**
     * Image Info
     * */








    /**
     * LiveStream Info Type
     * */
    /**
     * Broadcasting State
     * */
    /**
     * Microphone
     * */
    /**
     * Camera Controller
     * */
    /**
     * Indicators
     * */
    /**
     * Go Live and Prepare
     * */
    /**
     * Broadcast Control Listener
     * */

    private fun getLiveStreamEnv(): Flow<Any> {
        // Issues the stream-detail and environment requests as two single-value flows joined by
        // zip, so values are written only when both requests succeed.
        return flow {
            emit(liveRepo.getLiveStreamById(livestreamId))
        }.zip(flow {
            emit(liveRepo.getLiveStreamEnv())
        }) { stream, env ->
            liveStreamEnv.value = env
            // env is stored before the stream detail, so canPrepared already has its env input by
            // the time liveStreamInfo emits.
            _liveStreamInfo.value = stream
            stream to env
        }.catch { Log.e(TAG, "", it) }
    }


    /**
     * Go Live Request
     * */
    internal fun requestGoLive() {
        // Records a request that liveGo acts on once the client state is PREPARED and a stream
        // config exists.
        goLiveRequested.tryEmit(true)
    }

    /**
     * Broadcast Client Lifecycle
     * */

    internal fun prepare(container: VideoContainer, owner: LifecycleOwner) {
        // Releases any earlier client first, keeping its lens facing in configProvider for the new
        // factory.
        reset()
        // Missing values fall back to an empty string or uid 0. Before canPrepared is true, these
        // fields are still empty and liveStreamType is still BASIC.
        configProvider.appId = liveStreamEnv.value?.multiHostConfig?.appId?:""
        configProvider.uid = liveStreamInfo.value?.providerInfo?.uid?:0
        configProvider.userName = userName.value
        configProvider.token = liveStreamInfo.value?.providerInfo?.publishToken?:""
        configProvider.channelName = liveStreamInfo.value?.id?:""

        factory = BroadcastClientFactory(getApplication(), configProvider)
        // The client type is fixed by liveStreamType at this moment and is not revisited until the
        // next prepare.
        client = factory?.newClient(liveStreamType.value)
        _beautyFilterVisible.value = client?.beautyController?.isSupported == true
        // Listeners are attached before client.prepare, so no state change raised while preparing
        // is missed.
        setupClient()
        client?.prepare(container, owner)

        // Both are bound to the lifecycle owner passed in.
        networkMonitor.start(owner)
        liveReporter.start(owner)
    }

    internal suspend fun start(notifyBackEnd: Boolean = false) {
        // Returns quietly when there is no config or no client, and does nothing unless the client
        // state allows a start.
        val s:StreamConfig = streamConfig.value ?: return
        val c:IBroadcastClient = client ?: return
        if (c.currentState.canStart) {
            try {
                // With notifyBackEnd, the backend must confirm the start before the client
                // streams; a failed response is turned into an exception so that it reaches the
                // same catch.
                if (notifyBackEnd) {
                    val response = liveRepo.startLiveStream(livestreamId)
                    if (!response.isSuccessful) {
                        Log.e(TAG, "Start Livestream failed!!!!!: $response")
                        throw Exception(response.toString())
                    }
                }
                c.start(s)
            } catch (e:Exception) {
                Log.e(TAG, "Start Livestream failed!!!!!: ${e.message}")
                // Any failure, from the backend or from c.start, raises the fatal error flag and
                // hands an EndStreamException to the Firebase log provider when one is returned.
                _fatalError.emit(true)
                ProviderLoader.loadFirebaseLogProvider()?.readException(
                    EndStreamException("Start livestream failed : ${e.message} ")
                )
            }
        }
    }


    fun handleUserListUpdate() {
        // Only a premium stream forwards the uid list; any exception while casting or forwarding
        // is logged and ignored.
        if (liveStreamType.value == ClientType.PREMIUM) {
            try {
                (client as IPremiumClient).handleUserListUpdate(premiumHolderMgr.getCurrentUidList())
            }catch (e:Exception) {
                Log.e(TAG, "handleUserListUpdate failed!!!!!: ${e.message}")
            }
        }
    }

    internal fun saveClientControllerState() {
        // Only an active client is touched. Its controller state is saved first, then its camera,
        // microphone and beauty controllers are disabled, so restoreClientControllerState can
        // bring back the saved values.
        client.takeIf { it?.currentState?.isActive == true }?.run {
            saveControllerState()
            /**
             * Disable camera controller
             * */
            cameraController.enabled = false
            /**
             * Disable microphone controller
             * */
            microphoneController.enabled = false
            /**
             * Disable camera filter(beauty) controller
             * */
            beautyController.enabled = false
        }
    }

    internal fun restoreClientControllerState() {
        // Does nothing unless the client is active, matching the save above.
        if (client?.currentState?.isActive == true) {
            client?.restoreControllerState()
        }
    }

    fun pause(notifyBackEnd: Boolean = false) {
        // Skipped unless the client state allows pausing; the backend is told only when asked and
        // only for a basic client.
        client.takeIf { it?.currentState?.canPause == true }?.run {
            pause()
            if (notifyBackEnd && clientType == ClientType.BASIC) {
                liveRepo.pauseLiveStream(livestreamId)
            }
        }
    }

    fun resume(notifyBackEnd: Boolean = false) {
        // Skipped unless the client state allows resuming; as with pause, only a basic client
        // notifies the backend.
        client.takeIf { it?.currentState?.canResume == true }?.run {
            resume(true)
            if (notifyBackEnd && clientType == ClientType.BASIC) {
                liveRepo.resumeLiveStream(livestreamId)
            }
        }
    }

    fun stop(notifyBackEnd: Boolean = false) {
        // Unlike pause and resume, completion is sent to the backend for either client type when
        // asked.
        client.takeIf { it?.currentState?.canStop == true }?.run {
            stop()
            if (notifyBackEnd) {
                liveRepo.completeLiveStream(livestreamId)
            }
        }
    }

    override fun onCleared() {
        // Releases the client and drops the listener, then stops the network monitor and reporter
        // started in prepare.
        client?.release()
        client = null
        userControlListener = null
        liveReporter.stop()
        networkMonitor.stop()
        super.onCleared()
    }

    internal fun release() {
        // Same as reset: releases the client and cancels stats collection, leaving the listener
        // and monitors running.
        reset()
    }

    /**
     * Controllers
     * */
    internal fun flipCameraLensFacing() {
        // The lens is read before and after the flip, so the report holds both values and the
        // listener gets the new one.
        client.takeIf { it?.cameraController != null }?.run {
            val currentLensFacing = cameraController.lensFacing
            cameraController.flipLensFacing()
            reportToFirebase ("user_livestream_event") {
                it[AnalyticKey.KEY_LIVESTREAM_CAMERA_FACING_FROM] =  "$currentLensFacing"
                it[AnalyticKey.KEY_LIVESTREAM_CAMERA_FACING_TO] =  "${cameraController.lensFacing}"
            }
            userControlListener?.onUserFlippedCameraLensFacing(cameraController.lensFacing)
        }
    }
    internal fun toggleMicrophoneEnabled() {
        // Follows the lens flip pattern: read the old value, toggle, report from and to, then pass
        // the new value to the listener.
        client.takeIf { it?.microphoneController != null }?.run {
            val currentEnabled = microphoneController.enabled
            microphoneController.toggle()
            reportToFirebase ("user_livestream_event") {
                it[AnalyticKey.KEY_LIVESTREAM_MICROPHONE_FROM] =  "$currentEnabled"
                it[AnalyticKey.KEY_LIVESTREAM_MICROPHONE_TO] =  "${microphoneController.enabled}"
            }
            userControlListener?.onUserToggledMicrophone(microphoneController.enabled)
        }
    }

    internal fun toggleCameraEnabled() {
        // Reported under the same user_livestream_event name as the other toggles and told apart
        // by its from and to keys.
        client.takeIf { it?.cameraController != null }?.run {
            val currentEnabled = cameraController.enabled
            cameraController.toggle()
            reportToFirebase ("user_livestream_event") {
                it[AnalyticKey.KEY_LIVESTREAM_CAMERA_FROM] =  "$currentEnabled"
                it[AnalyticKey.KEY_LIVESTREAM_CAMERA_TO] =  "${cameraController.enabled}"
            }

            userControlListener?.onUserToggledCamera(cameraController.enabled)
        }
    }

    internal fun toggleBeautyEnabled() {
        client.takeIf { it?.beautyController != null }?.run {
            val currentEnabled = beautyController.enabled
            beautyController.toggle()
            reportToFirebase ("user_livestream_event") {
                it[AnalyticKey.KEY_LIVESTREAM_BEAUTY_FILTER_FROM] =  "$currentEnabled"
                it[AnalyticKey.KEY_LIVESTREAM_BEAUTY_FILTER_TO] =  "${beautyController.enabled}"
            }
            userControlListener?.onUserToggledBeautyFilter(beautyController.enabled)
        }
    }

    /**
     * Video SetConfig
     * */
    internal fun setVideoRecommendation(recommendation: VideoConfig) {
        // Held until updateVideoConfig consumes it; a later call replaces one that has not been
        // consumed.
        this.recommendation = recommendation
    }
    internal fun updateVideoConfig(): Boolean {
        // Returns false when no recommendation is pending. Otherwise it copies the recommendation
        // into a fresh VideoConfig, clears it, and returns true only when configProvider had no
        // config or a different one. For example, a recommendation equal to the current config
        // returns false but is still consumed.
        return recommendation?.let {
            streamOptimized = true
            val availableVideoConfig = VideoConfig(
                size = Size(it.size.width, it.size.height),
                frameRate = it.frameRate,
                minBitrate = it.minBitrate,
                targetBitrate = it.targetBitrate,
                maxBitrate = it.maxBitrate,
            )
            recommendation = null
            if (!configProvider.hasVideoConfig || configProvider.videoConfig != availableVideoConfig) {
                configProvider.videoConfig = availableVideoConfig
                return true
            }
            false
        } ?: false
    }

    /**
     * Config Viewer Count
     * */
    fun setViewerCount(count: Int) {
        // Feeds viewerCount, which reads 0 until the first count.
        _viewerCount.tryEmit(count)
    }

    /**
     * Image Action
     * */
    fun handleOverlayClick() {
        viewModelScope.launch {
            // The init pipeline does not watch this value, so its next input change maps any
            // non-zero count to 1, or to 3 in edit mode.
            _previewImageOverlayState.emit(_previewImageOverlayState.value + 1)
        }
    }
    /**
     * Client Setup
     * */
    private fun setupClient() {
        // Bridges each client callback into its flow with tryEmit, which does not suspend the
        // client's callback; microphone volume goes straight into a StateFlow.
        client?.apply {
            addOnBroadcastStateChangeListener {
                _broadcastState.tryEmit(it)
            }
            addEventListener { _broadcastEvent.tryEmit(it) }
            microphoneController.addOnEnabledChangeListener {
                _microphoneEnabled.tryEmit(it)
            }
            microphoneController.addOnMonitorVolumeEnabledChangeListener {
                _monitorVolumeEnabled.tryEmit(it)
            }
            microphoneController.addOnVolumeChangeListener({
                _microphoneVolume.value = it
            })
            cameraController.addOnEnabledChangeListener {
                _cameraEnabled.tryEmit(it)
            }
            beautyController.addOnEnabledChangeListener {
                _beautyEnabled.tryEmit(it)
            }
            cameraController.addOnLensFacingChangeListener {
                _lensFacing.tryEmit(it)
            }
            // Registers, under the key on_reconnect, a suspend action that asks the backend to
            // stop this livestream.
            registerSuspendAction("on_reconnect") {
                liveRepo.stopLivestream(livestreamId)
            }
            // Stats collection restarts for each new client.
            launchStats(this)
        }
    }


    /**
     * Premium(Multi-Host Livestream)
     * */
    fun onUpdateUserName(uid: Int, newName: String) {
        // The local holder is updated first, then the client is cast to IPremiumClient and given
        // the same change; join and leave below follow this order.
        premiumHolderMgr.onUpdateUserName(uid, newName)
        client?.run {
            (this as IPremiumClient).onUpdateUserName(uid, newName)
        }
    }

    fun onStreamerLeave(user: LiveStreamActiveStreamer) {
        premiumHolderMgr.onStreamerLeave(user)
        client?.run {
            (this as IPremiumClient).onUserLeave(user)
        }
    }

    fun onStreamerJoin(user: LiveStreamActiveStreamer) {
        premiumHolderMgr.onStreamerJoin(user)
        client?.run {
            (this as IPremiumClient).onUserJoin(user)
        }
    }

    fun getUserNameByUid(uid: Int): String? = premiumHolderMgr.getUserNameByUid(uid)

    fun onUpdateActiveStreamerList(detail: LiveStreamDetail?) {
        // The holder is always updated, and a missing detail counts as an empty list. The client
        // is told only while a premium stream is broadcasting.
        val activeStreamers = detail?.providerInfo?.activeStreamers ?: emptyList()
        premiumHolderMgr.updateListOfActiveStreamers(activeStreamers)
        if (broadcastState.value.isBroadcasting && liveStreamType.value == ClientType.PREMIUM ) {
            client?.run {
                (this as IPremiumClient).handleUserListUpdate(detail?.providerInfo?.activeStreamers ?: emptyList())
            }
        }
    }

    fun checkCouldGoLive(): Boolean {
        // A basic stream can always go live, and a premium one only while fewer than four other
        // streamers are active, so 3 others gives true and 4 gives false.
        return liveStreamType.value == ClientType.BASIC || premiumHolderMgr.getCurrentStreamerSizeExceptMe() < 4
    }

    private fun launchStats(listener: IBroadcastClient) {
        // Earlier jobs are cancelled first so that stats are collected for one client only, and
        // the new jobs run on IO in viewModelScope.
        cancelStatsJob()
        statsJob = viewModelScope.launch(Dispatchers.IO) {
            listener.collectStats(this@BroadcastViewModel)
        }
       // To report basic client stats
       if (listener.clientType == ClientType.BASIC) {
           basicClientStatsJob = viewModelScope.launch(Dispatchers.IO) {
               listener.collectBasicStats()
           }
       }
    }

    private fun cancelStatsJob() {
        // Each job is cancelled and cleared only if it is not already cancelled; anything thrown
        // while cancelling is swallowed.
        try {
            statsJob?.also {
                if (!it.isCancelled) {
                    it.cancel()
                    statsJob = null
                }
            }

            basicClientStatsJob?.also {
                if (!it.isCancelled) {
                    it.cancel()
                    basicClientStatsJob = null
                }
            }
        } catch (throwable: Throwable) {

        }
    }

    fun addImageOverlay(location: ImageLocation) {
        // No overlay while the camera is off: a toast asks to enable it and the client is not
        // called.
        if (!cameraEnabled.value) {
            Util.showToast(
                Utils.getApp().getString(R.string.permission_request_enable_msg)
            )
            return
        }

        // The overlay is added only when the per-stream flag stored under livestreamId plus
        // ImageOn is true.
        if (Storage.getBoolean(livestreamId + "ImageOn", false)) {
            Util.showToast(Utils.getApp().getString(R.string.imoverlay_tips))
            client?.performAddImageOverlay(location)
        }
    }

    fun removeImageOverlay() {
         // Removes the overlay at the current imageLocation value; nothing happens while that
         // value is unset or no client exists.
         imageLocation.value?.let { client?.performRemoveImageOverlay(it) }
    }

    fun enableMirrorModeWhenPreviewImageOverlay(enabled: Boolean) {
        client?.enableMirrorModeForLocal(enabled)
    }

    internal fun reportToFirebase(event: String, block: (MutableMap<String, String>) -> Unit) {
        // Every report carries the stream id, client type and broadcast state. block runs
        // afterwards, so it can add keys or overwrite these.
        val props: MutableMap<String, String> = HashMap()
        props["livestream_id"] = livestreamId
        props["client_type"] = "${liveStreamType.value}"
        props["broadcast_state"] = "${broadcastState.value}"
        block.invoke(props)
        FirebaseReporter.report(event, props)
    }

    internal fun reportBasicClient(event: String, value:String) {
        // The event name also serves as a property key holding value, and a missing current user
        // gives an empty userId.
        val props: MutableMap<String, String> = mutableMapOf(
            "userId" to (ProviderUtil.getMe()?.encodedId?:""),
            "liveStreamId" to livestreamId,
            "client_type" to "${liveStreamType.value}",
            event to value)
        FirebaseReporter.report(event, props)
    }

    fun isNowSingleUserMode(): Boolean {
        // A basic client type counts as single-user, and BASIC is also the value before any stream
        // detail arrives.
        return liveStreamType.value == ClientType.BASIC
    }

    internal fun reset() {
        client?.apply {
            // The current lens facing is stored in configProvider before release, so prepare
            // passes it to the next factory.
            this@BroadcastViewModel.configProvider.defaultLensFacing = cameraController.lensFacing
            release()
        }
        client = null
        cancelStatsJob()
    }


    /**
     * Called after each user-triggered control change, with the value the control holds after the
     * change.
     */
    interface UserControlListener {
        fun onUserFlippedCameraLensFacing(lensFacing: LensFacing)
        fun onUserToggledMicrophone(enabled: Boolean)
        fun onUserToggledCamera(enabled: Boolean)
        fun onUserToggledBeautyFilter(enabled: Boolean)
    }
}
