package com.velsalin.broadcast.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/**
 * To define a unified external target interface, all external facing works must be implemented
 * through the interface, maintain stability and upgrade freedom.
 *
 * All implementation classes that publish tasks should inherit from this interface.
 */
interface IBroadcastClient : Releasable {

    fun interface EventListener {

        fun onReceivedEvent(event: BroadcastEvent)
    }

    /**
     * The interface for the implementation class of receiving status.
     */
    fun interface OnBroadcastStateChangeListener {
        /**
         * Called when the state of the broadcast client changes.
         * @param state The new state of the broadcast client.
         */
        fun onBroadcastStateChanged(state: BroadcastState)
    }

    /**
     * Snapshot of the client's state; later changes are reported through
     * OnBroadcastStateChangeListener.
     */
    val currentState: BroadcastState

    /**
     * Added synchronous or asynchronous monitoring methods for public perspective.
     *
     * @param action option list: {
     *     'on_rtc_statistics' : value is object, call back from AgoraEndpointClient.
     *     'on_reconnect : value is true-开始重连 false-连接ok ,call back from AgoraEndpointClient or others.
     * }
     *
     *     public perspective - Ability to register your own actions and cancel
     *     internal work aspects - Ability to register your own actions
     */
    fun registerSuspendAction(action: String, call: suspend () -> Unit)

    fun unregisterSuspendAction(action: String)

    val microphoneController: MicrophoneController

    val cameraController: CameraController

    val beautyController: BeautyController

    val clientType: ClientType

    /**
     * The default body does nothing, so clients that don't override it ignore mirror-mode
     * requests.
     */
    fun enableMirrorModeForLocal(enabled: Boolean) {}

    fun start(
        config: StreamConfig
    )

    fun stop()

    fun pause()

    fun resume(restoreControllerState: Boolean = false)

    /**
     * By default it pauses on the owner's ON_PAUSE event and resumes on ON_RESUME; pass other
     * Lifecycle events to move either point.
     */
    fun autoPauseAndResume(
        pauseTiming: Lifecycle.Event = Lifecycle.Event.ON_PAUSE,
        resumeTiming: Lifecycle.Event = Lifecycle.Event.ON_RESUME
    )

    fun prepare(container: VideoContainer, owner: LifecycleOwner)

    fun performAddImageOverlay(location: ImageLocation)

    fun performRemoveImageOverlay(location: ImageLocation)

    fun addEventListener(listener: EventListener)

    fun removeEventListener(listener: EventListener)

    fun restoreControllerState()

    fun saveControllerState()

    /**
     * Action keys for registerSuspendAction and unregisterSuspendAction; the doc above describes
     * the statistics and reconnect actions.
     */
    companion object {
        const val ACTION_ON_RTC_STATISTICS = "on_rtc_statistics"
        const val ACTION_ON_RECONNECT = "on_reconnect"
        const val ACTION_UPDATE_AGORA_HOLDER = "update_agora_holder"
        const val ACTION_GET_AGORA_HOLDER = "get_agora_holder"
        const val ACTION_CHECK_IS_ON_ACTIVE_STREAM_LIST = "check_is_on_active_stream_list"
    }

    /**
     * prefer is the ClientType requested; read clientType on the returned client to see which type
     * it reports.
     */
    interface Factory {
        fun newClient(prefer: ClientType): IBroadcastClient
    }

    fun addOnBroadcastStateChangeListener(listener: OnBroadcastStateChangeListener)
    fun removeOnBroadcastStateChangeListener(listener: OnBroadcastStateChangeListener)

    val stats: Flow<Stats>
}
