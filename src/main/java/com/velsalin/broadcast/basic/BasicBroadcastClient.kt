/*
 * Wraps an IVS BroadcastSession so it fits the shared BaseBroadcastClient contract for the basic
 * client type. performPrepare builds a BroadcastConfiguration from BroadcastConfig with clamped
 * values and four named mixer slots. It then creates the session and attaches the first matching
 * camera, the first microphone and an image input source. Lazily created controllers attach,
 * detach or swap those devices inside awaitDeviceChanges. The session listener turns states and
 * errors into BroadcastEvents and stats, and can start tryReconnect. tryReconnect stops the
 * session, runs the "on_reconnect" suspend action and restarts with the last StreamConfig, with
 * isReconnecting allowing one attempt at a time.
 */
package com.velsalin.broadcast.basic

import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.BroadcastException
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.Device
import com.amazonaws.ivs.broadcast.ImageDevice
import com.amazonaws.ivs.broadcast.ImagePreviewView
import com.amazonaws.ivs.broadcast.SurfaceSource
import com.amazonaws.ivs.broadcast.TransmissionStats
import com.velsalin.broadcast.core.BaseBroadcastClient
import com.velsalin.broadcast.core.BeautyController
import com.velsalin.broadcast.core.BroadcastConfig
import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.broadcast.core.CameraController
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.ConfigProvider
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.broadcast.core.MicrophoneController
import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.broadcast.core.Stats
import com.velsalin.broadcast.core.StreamConfig
import com.velsalin.broadcast.core.VideoContainer
import com.velsalin.broadcast.core.genericToString
import com.velsalin.broadcast.core.inflate
import com.velsalin.broadcast.core.needReconnect
import com.velsalin.camera.baseui.livestream.extension.getDp
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.third_party_utils.commons.BarUtils
import com.velsalin.library.third_party_utils.commons.GsonUtils
import com.velsalin.library.third_party_utils.commons.ImageUtils
import com.velsalin.library.third_party_utils.commons.ScreenUtils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class is open so subclasses can replace device setup and slot layout through
 * initCameraDevice, initMicrophoneDevice, initImageOverlay and processBroadcastConfiguration.
 * Every perform* method checks whether session is null, so calls made before prepare or after
 * release do nothing.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class BasicBroadcastClient(
    context: Application,
    provider: ConfigProvider
) : BaseBroadcastClient(context, provider), IIVSBroadcastClient {

    /**
     * The slot names here must match the names given to the slots in
     * processBroadcastConfiguration, because mixer.bind finds its target slot by this string.
     */
    companion object {
        const val SLOT_NAME_CAMERA = "camera"
        const val SLOT_NAME_MICROPHONE = "microphone"

        const val SLOT_NAME_SCREEN_SHARING = "screen_sharing"

        const val SLOT_NAME_IMAGE_OVERLAY = "image_overlay"


        /**
         * Each video dimension, in pixels, is clamped to this range in
         * buildBroadcastConfiguration.
         */
        private const val MIN_SIZE = 160
        private const val MAX_SIZE = 1920

        private const val MIN_FRAME_RATE = 10
        private const val MAX_FRAME_RATE = 60

        /**
         * Written as thousands times 1000, so the range runs from 100,000 to 8,500,000.
         */
        private const val MIN_BITRATE = 100 * 1000
        private const val MAX_BITRATE = 8500 * 1000

        /**
         * Marks the preview view inside videoBox so displayVideoPreview can find it and replace or
         * remove it.
         */
        private const val TAG_BASIC_VIDEO_PREVIEW = "basic_video_preview"

        /**
         * Used by createNotification for the screen-sharing service notification channel.
         */
        const val NOTIFICATION_CHANNEL_ID = "com.velsalin.broadcast.basic.screen.sharing"
        const val NOTIFICATION_CHANNEL_NAME = "Screen Sharing"

        fun Device.isCamera(): Boolean {
            return descriptor.isCamera()
        }

        fun Device.Descriptor.isCamera(): Boolean {
            return type == Device.Descriptor.DeviceType.CAMERA
        }

        fun Device.isMicrophone(): Boolean {
            return descriptor.isMicrophone()
        }

        fun Device.Descriptor.isMicrophone(): Boolean {
            return type == Device.Descriptor.DeviceType.MICROPHONE
        }

        fun hasSameFacing(device: Device, facing: LensFacing): Boolean {
            return hasSameFacing(device.descriptor, facing)
        }

        /**
         * Only FRONT and BACK positions match; a descriptor at any other position matches neither
         * facing.
         */
        private fun hasSameFacing(descriptor: Device.Descriptor, facing: LensFacing): Boolean {
            val position = descriptor.position
            return when (facing) {
                LensFacing.FRONT -> position == Device.Descriptor.Position.FRONT
                LensFacing.BACK -> position == Device.Descriptor.Position.BACK
            }
        }

        /**
         * Every value other than FRONT maps to BACK.
         */
        fun LensFacing.getDevicePosition(): Device.Descriptor.Position {
            return if (this == LensFacing.FRONT) Device.Descriptor.Position.FRONT else Device.Descriptor.Position.BACK
        }

        /**
         * INVALID gives an error carrying only a message, while ERROR gives the connection-failed
         * code. onStateChanged returns before calling this for ERROR, so that branch is not
         * reached from the listener.
         */
        private fun BroadcastSession.State.toBroadcastEvent(): BroadcastEvent {
            return when (this) {
                BroadcastSession.State.INVALID -> {
                    BroadcastEvent.Error(message = "ivs invalid")
                }
                BroadcastSession.State.DISCONNECTED -> {
                    BroadcastEvent.Disconnected()
                }
                BroadcastSession.State.CONNECTING -> {
                    BroadcastEvent.Connecting()
                }
                BroadcastSession.State.CONNECTED -> {
                    BroadcastEvent.Connected()
                }
                BroadcastSession.State.ERROR -> {
                    BroadcastEvent.Error(code = BroadcastEvent.Error.CODE_CONNECTION_FAILED)
                }
            }
        }

        /**
         * If device enumeration throws, the error is logged and an empty list is returned. Callers
         * then simply find no camera or microphone.
         */
        internal fun Context.listAvailableDescriptors(): List<Device.Descriptor> {
            return runCatching {
                BroadcastSession.listAvailableDevices(this).toList()
            }.onFailure {
                Logger.default.e(it)
            }.getOrNull() ?: listOf()
        }

        /**
         * Returns the first camera whose position matches the facing, or null if there is none.
         */
        internal fun Context.getCameraDescriptor(facing: LensFacing): Device.Descriptor? {
            return listAvailableDescriptors().find {
                it.isCamera() && hasSameFacing(it, facing)
            }
        }

        /**
         * Both deviceId and type must match. A null result means the descriptor is not attached,
         * and the controllers use this to choose between attaching and detaching.
         */
        internal fun BroadcastSession.findAttachedDevice(descriptor: Device.Descriptor): Device? {
            return listAttachedDevices().find {
                (descriptor.deviceId == it.descriptor.deviceId) && (descriptor.type == it.descriptor.type)
            }
        }

        /**
         * Enum values are lowercased with Locale.ROOT so the text is the same whatever the device
         * locale is.
         */
        private fun TransmissionStats.toBasicClientStats(
            networkType: NetworkMonitor.Type,
            networkAvailable: Boolean
        ): Stats.BasicClientStats {
            return Stats.BasicClientStats(
                recommendedBitrate = recommendedBitrate,
                measuredBitrate = measuredBitrate,
                roundTripTime = roundTripTime,
                broadcastQuality = broadcastQuality.toString().lowercase(Locale.ROOT),
                networkHealth = networkHealth.toString().lowercase(Locale.ROOT),
                networkType = networkType,
                networkAvailable = networkAvailable
            )
        }

        /**
         * Returns null below Android O, where notification channels do not exist. On O and above,
         * the notification's intent opens NotificationActivity; FLAG_ACTIVITY_NEW_TASK is needed
         * because a notification starts it outside any activity.
         */
        private fun BroadcastSession.createNotification(context: Context): Notification? {
            var notification: Notification? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(context, NotificationActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                notification = createServiceNotificationBuilder(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, intent
                ).build()
            }
            return notification
        }
    }

    /**
     * Assigned in performPrepare and cleared in performRelease. Subclasses can read it but only
     * this class can set it.
     */
    protected var session: BroadcastSession? = null
        private set

    /**
     * Holds the camera currently chosen. initCameraDevice sets it, and the exchange callback
     * updates it after a lens switch.
     */
    protected var cameraDescriptor: Device.Descriptor? = null
    protected var cameraSlot: BroadcastConfiguration.Mixer.Slot? = null

    protected var microphoneSlot: BroadcastConfiguration.Mixer.Slot? = null
    protected var microphoneDescriptor: Device.Descriptor? = null

    protected var screenSharingSlot: BroadcastConfiguration.Mixer.Slot? = null
    protected var screenSharingDevices: List<Device>? = null

    protected var imageOverlaySlot: BroadcastConfiguration.Mixer.Slot? = null
    protected var imageOverlayDevice: SurfaceSource? = null

    /**
     * While true, both lens switching and camera enable toggling return false without touching
     * devices.
     */
    protected var isCameraFrozen = false

    /**
     * Guards tryReconnect so only one reconnect sequence runs at a time. The listener and
     * onNetworkChanged read it to avoid scheduling extra attempts.
     */
    private val isReconnecting = AtomicBoolean(false)

    private val broadcastListener = object : BroadcastSession.Listener() {
        override fun onAudioStats(peak: Double, rms: Double) {
            super.onAudioStats(peak, rms)
            // The peak is shifted up by 100 before it is passed on. For example, a peak of -40.7
            // truncates to -40 and becomes 60.
            updateAudioVolume(peak.toInt() + 100, 0, 100)
        }

        override fun onStateChanged(state: BroadcastSession.State) {
            logger.d { "onStateChanged: $state" }
            // ERROR states produce no event here; errors reach dispatchBroadcastEvent through
            // onError instead.
            if (state == BroadcastSession.State.ERROR) {
                return
            }
            val event = state.toBroadcastEvent()
            dispatchBroadcastEvent(event)
            // A reconnect is scheduled only when the event calls for one, no attempt is running
            // and the network is up. tryReconnect checks its own conditions again before acting.
            if (event.needReconnect() && !isReconnecting.get() && isNetworkAvailable()) {
                tryReconnect()
            }
        }

        override fun onDeviceRemoved(descriptor: Device.Descriptor) {
            super.onDeviceRemoved(descriptor)
            logger.v { "onDeviceRemove: ${genericToString(descriptor)}" }
        }

        override fun onDeviceAdded(descriptor: Device.Descriptor) {
            super.onDeviceAdded(descriptor)
            logger.v { "onDeviceAdded: ${genericToString(descriptor)}" }
        }

        override fun onError(error: BroadcastException) {
            logger.e { "onError: $error" }
            dispatchBroadcastEvent(
                BroadcastEvent.Error(
                    error.code,
                    error.message ?: error.error.toString()
                )
            )
            // This schedules a reconnect for any error without checking the event. tryReconnect
            // still returns early unless lastBroadcastEvent needs a reconnect.
            if (!isReconnecting.get() && isNetworkAvailable()) {
                tryReconnect()
            }
        }

        override fun onTransmissionStatsChanged(statistics: TransmissionStats?) {
            super.onTransmissionStatsChanged(statistics)
            // If the previous stats object is not BasicClientStats, the cast throws and the error
            // is caught and logged, as are failures in the registered action. When statistics is
            // null, nothing is emitted, but the action is still invoked with null.
            runCatching {
                statistics?.let { rtcStats ->
                    emitStats { old ->
                        (old as Stats.BasicClientStats).copy(
                            recommendedBitrate = rtcStats.recommendedBitrate,
                            measuredBitrate = rtcStats.measuredBitrate,
                            roundTripTime = rtcStats.roundTripTime,
                            broadcastQuality = rtcStats.broadcastQuality.toString()
                                .lowercase(Locale.ROOT),
                            networkHealth = rtcStats.networkHealth.toString()
                                .lowercase(Locale.ROOT)
                        )
                    }
                }
                rtcActions["on_rtc_statistics"]?.invoke(statistics)
            }.onFailure {
                logger.e { "onTransmissionStatsChanged failed: ${it.message}" }
            }
        }
    }

    /**
     * Handlers keyed by name; this class only invokes the one named "on_rtc_statistics".
     */
    override var rtcActions: MutableMap<String, (TransmissionStats?) -> Unit> = mutableMapOf()

    private val microphoneControllerDelegate = lazy {
        object : MicrophoneController() {
            override fun performEnabled(enable: Boolean): Boolean {
                // Returns false until prepare has created a session and found a microphone.
                val session = session ?: return false
                val descriptor = microphoneDescriptor ?: return false
                // Attaches when enabling an unattached device and detaches when disabling an
                // attached one. Enabling an attached microphone or disabling a detached one
                // changes nothing but still returns true.
                session.awaitDeviceChanges {
                    val device = session.findAttachedDevice(descriptor)
                    if (!enable && device != null) {
                        session.detachDevice(device)
                        session.mixer.unbind(device)
                    } else if (enable && device == null) {
                        session.attachDevice(descriptor) { it ->
                            session.mixer.bind(it, SLOT_NAME_MICROPHONE)
                        }
                    }
                }
                return true
            }

            /**
             * Changes no device; it only reports whether a session and microphone exist.
             */
            override fun performMonitorVolumeEnabled(enable: Boolean): Boolean {
                return session != null && microphoneDescriptor != null
            }

            /**
             * Clearing the descriptor makes later performEnabled calls return false.
             */
            override fun release() {
                microphoneDescriptor?.let {
                    session?.detachDevice(it)
                    microphoneDescriptor = null
                }
                super.release()
            }
        }
    }

    private val cameraControllerDelegate = lazy {
        object : CameraController() {
            /**
             * Returns true without any change when the current camera already faces the requested
             * way. Returns false when the camera is frozen or disabled, or when no camera has that
             * facing.
             */
            override fun performLensFacing(facing: LensFacing): Boolean {
                if (isCameraFrozen || !enabled) {
                    return false
                }
                val session = session ?: return false
                val fromDescriptor = cameraDescriptor ?: return false
                if (hasSameFacing(fromDescriptor, facing)) {
                    return true
                }
                val toDescriptor = context.getCameraDescriptor(facing) ?: return false

                // cameraDescriptor changes only inside this callback, so a second switch made
                // before the exchange finishes still sees the old camera.
                session.exchangeDevices(fromDescriptor, toDescriptor) {
                    cameraDescriptor = it.descriptor
                    attachVideo(it as ImageDevice)
                }

                return true
            }

            /**
             * Disabling also removes the preview through displayVideoPreview(null). Enabling
             * attaches the camera again, shows its preview and binds it to the camera slot.
             */
            override fun performEnabled(enabled: Boolean): Boolean {
                if (isCameraFrozen) {
                    return false
                }

                val session = session ?: return false
                val descriptor = cameraDescriptor ?: return false

                session.awaitDeviceChanges {
                    val device = session.findAttachedDevice(descriptor)
                    if (!enabled && device != null) {
                        session.detachDevice(device)
                        displayVideoPreview(null)
                        session.mixer.unbind(device)
                    } else if (enabled && device == null) {
                        session.attachDevice(descriptor) {
                            attachVideo(it as ImageDevice)
                            session.mixer.bind(it, SLOT_NAME_CAMERA)
                        }
                    }
                }
                return true
            }

            override fun release() {
                cameraDescriptor?.let {
                    session?.detachDevice(it)
                    cameraDescriptor = null
                }
                super.release()
            }
        }
    }

    private val beautyControllerDelegate = lazy {
        object : BeautyController() {
            /**
             * Reports no beauty support, and enabling always returns false.
             */
            override val isSupported: Boolean = false

            override fun performEnabled(enabled: Boolean): Boolean {
                return false
            }
        }
    }

    /**
     * Created from the layout on the first non-null preview and reused after that; cleared in
     * performRelease.
     */
    private var videoBox: ViewGroup? = null

    final override val microphoneController: MicrophoneController
        get() = microphoneControllerDelegate.value

    override val cameraController: CameraController
        get() = cameraControllerDelegate.value

    override val beautyController: BeautyController
        get() = beautyControllerDelegate.value

    final override val clientType: ClientType
        get() = ClientType.BASIC


    /**
     * The session is stored before the init steps so the controllers can see it. The notifier gets
     * true when both a camera and a microphone descriptor were found. Those descriptors are set
     * before attachment finishes, so true does not mean they are bound. The overlay result does
     * not affect the value.
     */
    override fun performPrepare(
        container: VideoContainer,
        config: BroadcastConfig,
        owner: LifecycleOwner,
        prepareNotifier: (Boolean) -> Unit
    ) {
        // Building the configuration also fills the four slot fields as a side effect, through
        // processBroadcastConfiguration.
        val configuration = buildBroadcastConfiguration(config)
        val session = BroadcastSession(
            context,
            broadcastListener,
            configuration,
            null
        )
        this.session = session
        if (session.isReady) {
            val availableDescriptors = context.listAvailableDescriptors()
            initCameraDevice(session, config, owner, availableDescriptors)
            initMicrophoneDevice(session, config, owner, availableDescriptors)
            initImageOverlay(session, config)
            prepareNotifier.invoke(cameraDescriptor != null && microphoneDescriptor != null)
        } else {
            prepareNotifier.invoke(false)
            logger.w { "Broadcast session not ready!" }
        }
    }

    /**
     * Prefers a camera at the default facing and otherwise takes the first camera. For example,
     * with a BACK default and only a front camera, the front camera is used. If binding fails,
     * only a warning is logged, cameraDescriptor stays set and no preview is shown.
     */
    protected open fun initCameraDevice(
        session: BroadcastSession,
        config: BroadcastConfig,
        owner: LifecycleOwner,
        availableDescriptors: List<Device.Descriptor>
    ) {
        val devicePosition = config.defaultLensFacing.getDevicePosition()
        val cameraDevices = availableDescriptors.filter { it.isCamera() }
        val selectedDevice = cameraDevices.find { it.position == devicePosition }
            ?: cameraDevices.firstOrNull()
        cameraDescriptor = selectedDevice

        // The preview is attached only after the camera is bound to its slot.
        selectedDevice?.let { descriptor ->
            session.attachDevice(descriptor, false) { device ->
                val imageDevice = device as ImageDevice
                if (session.mixer.bind(device, SLOT_NAME_CAMERA)) {
                    attachVideo(imageDevice)
                } else {
                    logger.w { "Couldn't bind to slot: $SLOT_NAME_CAMERA" }
                }
            }
        }
    }

    /**
     * Takes the first microphone in the list. If binding fails, only a warning is logged and
     * microphoneDescriptor stays set.
     */
    protected open fun initMicrophoneDevice(
        session: BroadcastSession,
        config: BroadcastConfig,
        owner: LifecycleOwner,
        availableDescriptors: List<Device.Descriptor>
    ) {
        val selectedDevice = availableDescriptors.find { it.isMicrophone() }
        microphoneDescriptor = selectedDevice

        selectedDevice?.let { descriptor ->
            session.attachDevice(descriptor, false) { device ->
                if (!session.mixer.bind(device, SLOT_NAME_MICROPHONE)) {
                    logger.w { "Couldn't bind to slot: $SLOT_NAME_MICROPHONE" }
                }
            }

        }
    }

    /**
     * The image source is created during prepare and stored before binding, so later overlay calls
     * can unbind or detach it whatever the bind result.
     */
    protected open fun initImageOverlay(
        session: BroadcastSession,
        config: BroadcastConfig
    ) {
        // create an image device
        val source = session.createImageInputSource()
        imageOverlayDevice = source

        session.awaitDeviceChanges {
            if (session.mixer?.bind(source, SLOT_NAME_IMAGE_OVERLAY) == true) {
                logger.d { "bind image overlay to slot succeed!" }
            } else {
                logger.w { "bind image overlay to slot failed!" }
            }
        }
    }


    /**
     * Starts streaming to the URL with the key; does nothing when there is no session.
     */
    override fun performStart(config: StreamConfig) {
        session?.start(config.streamUrl, config.streamKey)
    }

    override fun performStop() {
        session?.stop()
    }

    /**
     * After this, session and videoBox are null, so later perform* calls and preview updates
     * return early.
     */
    override fun performRelease() {
        this.rtcActions.clear()
        session?.release()
        videoBox = null
        session = null
    }

    /**
     * Maps an overlay from screen coordinates to video coordinates. scale is screen width divided
     * by video width, and video width falls back to 720 when the camera slot has no size. For
     * example, with a 1080 screen and 720 video, scale is 1.5. A 300x150 overlay at x 450 becomes
     * a 200x100 bitmap drawn at x 300.
     */
    override fun performAddImageOverlay(location: ImageLocation): Unit {
        var dstBitmap = ImageUtils.getBitmap(location.path)
        var scale = 1f
        // Returns without binding anything when the location has zero width or height, or when the
        // overlay slot was never created.
        if (location.width == 0 || location.height == 0) {
            return
        }

        if (imageOverlaySlot == null) {
            return
        } else {
            var screenWidth = ScreenUtils.getAppScreenWidth()
            var videoWidth = cameraSlot?.size?.x?.toInt() ?: 720
            logger.d { "bind image overlay videoConfig: ${GsonUtils.getGson().toJson(cameraSlot?.size)}" }
            scale = screenWidth * 1f / videoWidth
            dstBitmap = ImageUtils.scale(
                dstBitmap,
                (location.width / scale).toInt(),
                (location.height / scale).toInt()
            )
            //原有的unbind
            session?.awaitDeviceChanges {
                // This runs in its own awaitDeviceChanges pass, so the previous source is unbound
                // and detached before the new one is created below.
                val imageOverlayRes =
                    session?.mixer?.unbind(imageOverlayDevice)
                imageOverlayDevice?.let { session?.detachDevice(it) }
                logger.d { "bind image overlay res: $imageOverlayRes" }
            }

            // draw the bitmap into a new image source and bind it to the overlay slot
            session?.awaitDeviceChanges {
                // The bitmap is drawn onto the surface only once, so the slot shows a still image
                // until the next call. lockCanvas(null) locks the whole surface.
                val source = session?.createImageInputSource()
                val inputSurface = source?.inputSurface
                val canvas = inputSurface?.lockCanvas(null)
                // Before dividing by scale, y has the status bar height subtracted and 10.getDp()
                // added.
                canvas?.drawBitmap(
                    dstBitmap,
                    (location.x / scale),
                    (location.y - BarUtils.getStatusBarHeight().toFloat() + 10.getDp()) / scale,
                    Paint()
                )
                inputSurface?.unlockCanvasAndPost(canvas)

                // On success the new source replaces imageOverlayDevice. On failure it is
                // detached, and imageOverlayDevice keeps the reference detached in the previous
                // pass.
                if (session?.mixer?.bind(source, SLOT_NAME_IMAGE_OVERLAY) == true) {
                    imageOverlayDevice = source
                    logger.d { "bind image overlay to slot succeed!" }
                } else {
                    source?.let { session?.detachDevice(it) }
                    logger.w { "bind image overlay to slot failed!" }
                }
            }

            Log.d(
                "bind",
                "bind image overlay imageOverlaySlot:${GsonUtils.getGson().toJson(imageOverlaySlot)}"
            )
        }
    }

    override fun performRemoveImageOverlay(location: ImageLocation) {
        runCatching {
        }
        // Unbinds the current source but keeps it attached and referenced, so the next add overlay
        // call detaches it.
        session?.awaitDeviceChanges {
            val imageOverlayRes =
                session?.mixer?.unbind(imageOverlayDevice)
            logger.d { "bind image overlay res: $imageOverlayRes" }
        }
    }

    /**
     * The shorter side always comes first, giving a portrait size. For example, 1920x1080 becomes
     * 1080x1920, and 100x3000 becomes 160x1920. Each bitrate is clamped on its own, so a target of
     * 10,000,000 becomes 8,500,000. A frame rate of 120 becomes 60.
     */
    private fun buildBroadcastConfiguration(config: BroadcastConfig): BroadcastConfiguration {
        val videoConfig = config.videoConfig
        val videoSize = videoConfig.size
        val portrait = Pair(
            min(videoSize.width, videoSize.height).coerceIn(MIN_SIZE, MAX_SIZE),
            max(videoSize.width, videoSize.height).coerceIn(MIN_SIZE, MAX_SIZE)
        )

        return BroadcastConfiguration().apply {
            video.apply {
                initialBitrate = videoConfig.targetBitrate.coerceIn(MIN_BITRATE, MAX_BITRATE)
                maxBitrate = videoConfig.maxBitrate.coerceIn(MIN_BITRATE, MAX_BITRATE)
                minBitrate = videoConfig.minBitrate.coerceIn(MIN_BITRATE, MAX_BITRATE)
                size = BroadcastConfiguration.Vec2(
                    portrait.first.toFloat(),
                    portrait.second.toFloat()
                )
                targetFramerate =
                    videoConfig.frameRate.coerceIn(MIN_FRAME_RATE, MAX_FRAME_RATE)
                // The encoder adjusts the bitrate between the clamped minimum and maximum, using
                // the fast-increase profile.
                useAutoBitrate = true
                autoBitrateProfile =
                    BroadcastConfiguration.AutomaticBitrateProfile.FAST_INCREASE
            }
            processBroadcastConfiguration(this)
        }
    }

    /**
     * Creates the four slots, stores them in the fields and installs them on the mixer. The camera
     * has zIndex 1 and the overlay zIndex 3, so the overlay sits above the camera. The microphone
     * and screen-sharing slots carry only names. Subclasses can override this to change the
     * layout.
     */
    protected open fun processBroadcastConfiguration(configuration: BroadcastConfiguration) {
        configuration.video.apply {
            enableTransparency(true)
        }

        cameraSlot = BroadcastConfiguration.Mixer.Slot.with {
            it.aspect = BroadcastConfiguration.AspectMode.FILL
            it.zIndex = 1
            it.name = SLOT_NAME_CAMERA
            it
        }

        microphoneSlot = BroadcastConfiguration.Mixer.Slot.with {
            it.name = SLOT_NAME_MICROPHONE
            it
        }

        screenSharingSlot = BroadcastConfiguration.Mixer.Slot.with {
            it.name = SLOT_NAME_SCREEN_SHARING
            it
        }

        imageOverlaySlot = BroadcastConfiguration.Mixer.Slot.with {
            it.aspect = BroadcastConfiguration.AspectMode.FILL
            //  设置输入源是图片类型
            it.preferredVideoInput = Device.Descriptor.DeviceType.USER_IMAGE
            it.zIndex = 3
            it.name = SLOT_NAME_IMAGE_OVERLAY
            it
        }

        configuration.mixer.slots = arrayOf(
            cameraSlot!!, microphoneSlot!!, screenSharingSlot!!, imageOverlaySlot!!
        )
    }

    /**
     * When the network comes back, a reconnect is scheduled if the last event needs one and none
     * is running.
     */
    override fun onNetworkChanged(info: NetworkMonitor.Info) {
        super.onNetworkChanged(info)
        if (info.available) {
            val lastEvent = lastBroadcastEvent ?: return
            if (lastEvent.needReconnect() && !isReconnecting.get()) {
                tryReconnect()
            }
        }
    }

    /**
     * Runs on the main thread and checks the event and broadcasting state again, since they may
     * have changed after scheduling. getAndSet lets only one caller through. The session is
     * captured first, so after the suspending stop step the restart is skipped if the session was
     * released or replaced. The restart also needs the event to still call for a reconnect,
     * broadcasting to continue and a saved StreamConfig.
     */
    private fun tryReconnect() {
        launchMain {
            val event = lastBroadcastEvent
            if (event == null || !event.needReconnect() || !currentState.isBroadcasting) {
                return@launchMain
            }

            if (!isReconnecting.getAndSet(true)) {
                val session = session
                session?.stop()

                logger.w { "try reconnecting: perform stop" }

                callStopStream()

                val oldConfig = streamConfig
                if (session == this@BasicBroadcastClient.session) {
                    val newEvent = lastBroadcastEvent
                    if (newEvent != null && newEvent.needReconnect() && currentState.isBroadcasting) {
                        if (oldConfig != null) {
                            session?.start(oldConfig.streamUrl, oldConfig.streamKey)
                            logger.i { "try reconnecting: perform start" }
                        }
                    }
                }

                // The flag is cleared whether or not a restart was made, so a later state change
                // or network change can start another attempt.
                isReconnecting.set(false)
            }

        }

    }


    /**
     * Runs the "on_reconnect" suspend action on the IO dispatcher. Any failure is logged and
     * swallowed, so tryReconnect still goes on to the restart checks.
     */
    private suspend fun callStopStream() {
        withContext(Dispatchers.IO) {
            runCatching {
                val suspendAction = suspendActions["on_reconnect"]
                suspendAction?.invoke()
            }.onFailure {
                logger.e { "call stop stream failed: $it" }
            }
        }
    }

    /**
     * Front camera previews are mirrored; all previews use FILL aspect.
     */
    protected fun attachVideo(device: ImageDevice) {
        val position = device.descriptor.position
        val fitSlot: BroadcastConfiguration.AspectMode = BroadcastConfiguration.AspectMode.FILL
        val mirrored = position == Device.Descriptor.Position.FRONT
        val imagePreview: ImagePreviewView = device.getPreviewView(fitSlot)
        imagePreview.setMirrored(mirrored)
        displayVideoPreview(imagePreview)
    }

    /**
     * Returns early without a videoContainer, so the preview is not shown. A null preview removes
     * the tagged view from videoBox. The first non-null preview inflates the box and passes it to
     * the base class once. Later previews replace the tagged view inside the same box.
     */
    override fun displayVideoPreview(videoPreview: View?, uid: Int, isLocal: Boolean) {
        val videoContainer = this.videoContainer ?: return

        if (videoPreview == null) {
            val videoBox = videoBox ?: return
            val previous = videoBox.findViewWithTag<View>(TAG_BASIC_VIDEO_PREVIEW)
            if (previous != null) {
                videoBox.removeView(previous)
            } else {
                logger.w { "can not find view with tag: $TAG_BASIC_VIDEO_PREVIEW" }
            }
        } else {
            var parentView = videoBox
            if (parentView == null) {
                parentView = videoContainer.inflate(
                    R.layout.basic_video_box,
                    false
                ) as ViewGroup
                videoBox = parentView
                super.displayVideoPreview(parentView, uid, isLocal)
            } else {
                val previous = parentView.findViewWithTag<View>(TAG_BASIC_VIDEO_PREVIEW)
                previous?.let { parentView.removeView(it) }
            }
            videoPreview.tag = TAG_BASIC_VIDEO_PREVIEW
            // Index 0 puts the preview beneath the box's other children; -1 for both sizes means
            // MATCH_PARENT.
            parentView.addView(videoPreview, 0, ViewGroup.LayoutParams(-1, -1))
        }
    }


    /**
     * Registering a name that is already present replaces its handler.
     */
    override fun registerRTCAction(action: String, call: (TransmissionStats?) -> Unit) {
        rtcActions[action] = call
    }

    override fun unregisterRTCAction(action: String) {
        rtcActions.remove(action)
    }


}
