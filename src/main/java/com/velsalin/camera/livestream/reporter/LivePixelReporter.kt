/*
 * Turns broadcast state, stream statistics, chat server events, network type changes, app
 * foreground/background switches and periodic device readings into named report events. Each event
 * gets a shared set of common parameters and is handed to a report provider as JSON. Every source
 * is collected in its own Job on one IO scope, and the Job fields let a task be restarted by
 * cancelling the previous one, or all be cancelled by stop. The chat event task is launched at
 * construction; the rest are launched only by start, which needs a LifecycleOwner for the network
 * monitor. stop nulls every Job field so a later start launches the tasks again, while the scope
 * itself stays alive.
 */
package com.velsalin.camera.livestream.reporter

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.broadcast.core.Stats
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.device.getBatteryUsage
import com.velsalin.camera.device.getCpuTemperature
import com.velsalin.camera.device.getCpuUsage
import com.velsalin.camera.device.getMemoryUsage
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.report.model.IDataReportProvider
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.chat.bean.ChatUserType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

/**
 * LivePixelReporter reports live streaming quality and events.
 *
 * Once an instance is created it starts collecting the chat server events and sends them
 * to the report engine. [start] begins the remaining report tasks and [stop] terminates
 * all the data collection tasks.
 */
class LivePixelReporter(
    private val vm: BroadcastViewModel,
) {
    /**
     * Resolved through the view model on each access, so it is always the Application context.
     */
    private val context: Context get() = vm.getApplication<Application>()

    /**
     * The logger used in the reporter.
     */
    private val logger: Logger by lazy { LoggerLookup() }

    /**
     * The scope used for doing tasks in Io thread.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * The [IDataReportProvider] for passing the data to the reports service.
     */
    private val reporterImpl: IDataReportProvider? by lazy { ReporterImplLookup() }

    private val authProvider: IAuthProvider? by lazy { AuthProviderLookup() }

    /**
     * Read on each report; a missing auth provider or a null encoded id gives an empty string.
     */
    private val userId: String get() = authProvider?.getEncodedUserId() ?: ""

    /**
     * The cached job for current device usage report task.
     */
    private var deviceUsageReporterJob: Job? = null

    /**
     * Holds the chat event collector; start relaunches it only when this is null, which happens
     * after stop.
     */
    private var webSocketReporterJob: Job? = null

    private var sdkNetworkEventReporterJob: Job? = null

    private var reachabilityReporterJob: Job? = null

    /**
     * Watches broadcast state and starts or cancels deviceUsageReporterJob; the loop itself runs
     * in that other job.
     */
    private var deviceStateReporterJob: Job? = null

    /**
     * The fix interval in milliseconds.
     */
    private val reportInternal = 10 * 1000L

    /**
     * The chat server whose events are reported.
     */
    private val chatServer: ChatServer? by lazy { ChatServerLookup() }

    private fun startReportWebSocket() {
        // Cancelling first means a repeated call replaces the running chat collector instead of
        // adding a second one.
        webSocketReporterJob?.cancel()
        webSocketReporterJob = null
        // If chatServer or its event flow is null, this coroutine ends at once and nothing is
        // reported.
        webSocketReporterJob = scope.launch {
            // Consecutive chat events with the same "ref" value are collapsed into one; events
            // without "ref" are all kept. Only names listed in webSocketEvent get through.
            chatServer?.chatEventFlow?.distinctUntilChanged { old, new ->
                old["ref"] != null && old["ref"] == new["ref"]
            }?.filter { event ->
                event.event in webSocketEvent
            }?.collect { event ->
                reportWebSocketEvent(event)
            }
        }
    }

    // track the network event change for network reachability report
    private val networkMonitor = NetworkMonitor(context)
    /**
     * With no replay, types emitted before the reachability collector subscribes are lost; the
     * one-slot DROP_OLDEST buffer lets tryEmit in the listener succeed without suspending.
     */
    private val networkType = MutableSharedFlow<NetworkMonitor.Type>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val networkListener = NetworkMonitor.OnNetworkChangedListener { info ->
        networkType.tryEmit(info.type)
    }
    private var appStatusReporterJob: Job? = null
    /**
     * Same buffering as networkType, so lifecycle callbacks can emit without suspending and a slow
     * collector only sees the latest flag.
     */
    private val appInForeground = MutableSharedFlow<Boolean> (
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Registered on the process lifecycle, so these callbacks track the whole app entering or
     * leaving the foreground, not a single screen.
     */
    private val appObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            appInForeground.tryEmit(true)
        }
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            appInForeground.tryEmit(false)
        }
    }

    /**
     * Start all the report jobs.
     *
     * It is the application's responsibility to call the [stop] method to release
     * all the monitoring tools.
     */
    fun start(owner: LifecycleOwner) {
        // restart the web socket event report if it was stopped
        if (webSocketReporterJob == null) {
            // On the first start the job launched in init is still set and is kept; after stop
            // this relaunches chat event reporting.
            startReportWebSocket()
        }

        startReportForegroundBackgroundSwitch()

        // Adds the network listener and starts the monitor bound to the given owner.
        startReportReachabilityChange(owner)

        // try to collect the device usage when the broadcast begins
        startReportDeviceUsage()
        startReportSdkNetworkEvent()
    }

    private val appVersion: String by lazy {
        // Computed once; any failure reading package info leaves an empty string for the life of
        // the reporter.
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0)?.versionName }.getOrNull() ?: ""
    }
    private val buildNumber: String by lazy {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0)?.longVersionCode?.toString() }.getOrNull() ?: ""
    }

    private fun startReportSdkNetworkEvent() {
        sdkNetworkEventReporterJob?.cancel()
        sdkNetworkEventReporterJob = null

        // Six sources feed one collector. Each sampled branch emits at most once per 10 s window,
        // taking the latest stats value seen in that window. The basic-client branch and the
        // network level branch each expand one value into two events with flatMapConcat. Because
        // distinctUntilChanged runs before sample, a network level is reported only after it
        // changes, and at most once per window.
        sdkNetworkEventReporterJob = merge(
            vm.broadcastEvent
                .filterIsInstance<BroadcastEvent.Error>()
                .let { NetworkErrorFlow(it) }
                .map { event ->
                    LiveEvent("sdk_network_error", mapOf(
                        "error" to event.toString()
                    ))
                },

            vm.broadcastStats.sample(reportInternal).map { stats ->
                LiveEvent("sdk_network_stats", mapOf(
                    "bitrate" to stats.bitrate.toString()
                ))
            },

            vm.broadcastStats.sample(reportInternal).filterIsInstance<Stats.BasicClientStats>().flatMapConcat { stats ->
                flowOf(
                    LiveEvent("sdk_recommended_bitrate", mapOf(
                        "bitrate" to stats.recommendedBitrate.toString()
                    )),
                    LiveEvent("round_trip_time", mapOf(
                        "rtt" to stats.roundTripTime.toString()
                    ))
                )
            },

            vm.broadcastStats
                .map { stats -> stats.networkLevel }
                .distinctUntilChanged()
                .sample(reportInternal)
                .flatMapConcat { level ->
                    flowOf(
                        LiveEvent("network_health", mapOf(
                            "health" to level.toString()
                        )),
                        LiveEvent("broadcast_quality", mapOf(
                            "broadcast_quality" to level.toString()
                        ))
                    )
                },

            vm.broadcastState.filter { it == BroadcastState.STARTED }.combineTransform(vm.broadcastStats.filter { it.bitrate > 0 }) { _, networkStats ->
                val videoConfig = vm.configProvider.videoConfig
                // combineTransform runs whenever either flow emits, so this fires the first time a
                // STARTED state is paired with a stats value whose bitrate is positive. take(1)
                // then completes the branch, so broadcast_start, and likewise broadcast_end below,
                // is reported at most once per call of this method.
                emit(
                    LiveEvent("broadcast_start", mapOf(
                        "bitrate" to networkStats.bitrate.toString(),
                        "video_width" to videoConfig.size.width.toString(),
                        "video_height" to videoConfig.size.height.toString(),
                        "stream_optimized" to vm.streamOptimized.toString()
                    ))
                )
            }.take(1),

            vm.broadcastState.filter { it == BroadcastState.STOPPED }.combineTransform(vm.broadcastStats.filter { it.bitrate > 0 }) { _, networkStats ->
                emit(
                    LiveEvent("broadcast_end", mapOf(
                        "bitrate" to networkStats.bitrate.toString()
                    ))
                )
            }.take(1)

        ).onEach { event ->
            report(event)
        }.launchIn(scope)
    }

    private fun startReportReachabilityChange(owner: LifecycleOwner) {
        networkMonitor.addOnNetworkChangeListener(networkListener)
        reachabilityReporterJob?.cancel()
        // The comparator does the reporting. It receives the last type let through and the new
        // one; when they differ it reports the pair and returns false, so the new type becomes the
        // reference. For example, a type named X followed by Y reports previous "x" and current
        // "y". The first type after subscribing has no predecessor and is not reported.
        reachabilityReporterJob = networkType.distinctUntilChanged { old, current ->
            val changed = (old != current)
            if (changed) {
                // Without a client the change is not reported, but the new type still becomes the
                // reference for the next comparison.
                vm.client?.clientType?.let {
                    reportReachabilityChange(
                        vm.livestreamId, it,
                        prevNetworkType = old.name.lowercase(),
                        currentNetworkType = current.name.lowercase()
                    )
                }
            }
            !changed
        }.launchIn(scope)
        networkMonitor.start(owner)
    }

    private fun startReportDeviceUsage() {
        deviceStateReporterJob?.cancel()
        // STARTED launches the loop and STOPPED cancels it. Other states leave the loop alone; it
        // ends by itself once isBroadcasting turns false.
        deviceStateReporterJob = vm.broadcastState.onEach { state ->
            if (state == BroadcastState.STARTED) {
                loopReportDeviceUsage()
            } else if (state == BroadcastState.STOPPED) {
                deviceUsageReporterJob?.cancel()
                deviceUsageReporterJob = null
            }
        }.launchIn(scope)
    }

    private fun startReportForegroundBackgroundSwitch() {
        if (appStatusReporterJob == null) {
            // The null check keeps repeated start calls from adding a second collector or
            // registering the observer twice.
            appStatusReporterJob = appInForeground.map { flag ->
                LiveEvent(if (flag) "app_foreground" else "app_background", emptyMap())
            }.onEach { event ->
                report(event)
            }.launchIn(scope)
            // Wrapped so a failure to reach the process lifecycle does not abort start; the
            // collector then simply receives no values.
            runCatching {
                ProcessLifecycleOwner.get().lifecycle.addObserver(appObserver)
            }
        }
    }

    private fun loopReportDeviceUsage() {
        deviceUsageReporterJob?.cancel()
        deviceUsageReporterJob = null
        // The condition is checked before each report, so the first report happens immediately and
        // later ones every 10 s. The loop ends within one delay after broadcasting stops, or at
        // once when the job is cancelled.
        deviceUsageReporterJob = scope.launch {
            // do the report job in a loop
            while (vm.broadcastState.value.isBroadcasting) {
                reportDeviceUsage()
                delay(reportInternal)
            }
        }
    }

    // report network type change event, which should be triggered when network changed.
    private fun reportReachabilityChange(livestreamId: String, clientType: ClientType, prevNetworkType: String, currentNetworkType: String) {
        // The network types are added after the common params, which carry the id and client type
        // passed in rather than the view model defaults.
        val params = getCommonParams(livestreamId, clientType).apply {
            put("previous", prevNetworkType)
            put("current", currentNetworkType)
        }
        report("livestream:reachability_change", params)
    }

    // method to report device usage to the report engine.
    private suspend fun reportDeviceUsage() {
        // Usage keys are merged on top of the common params; every reading is taken at the moment
        // of this call.
        val usageInfo = getCommonParams().apply {
            putAll(getDeviceUsage())
        }
        report("livestream:device_usage", usageInfo)
    }

    // Maps the chat event names that should be reported to the event names
    // used on the report engine side.
    internal val webSocketEvent: Map<String, String> = mapOf(
        "custom_event_connected" to "websocket_channel_connect",
        "custom_event_disconnected" to "websocket_channel_disconnect",
        "custom_event_error" to "websocket_channel_error",
        "start_live_stream" to "websocket_channel_stream_start",
        "pause_live_stream" to "websocket_channel_stream_pause",
        "resume_live_stream" to "websocket_channel_stream_resume",
        "complete_live_stream" to "websocket_channel_stream_complete"
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this must come after
     * webSocketEvent, which the launched collector reads.
     */
    init {
        // start listening to the chat server events
        startReportWebSocket()
    }

    internal fun reportWebSocketEvent(chatEvent: Map<String, Any?>) {
        val event = chatEvent.event
        // A missing or non-string "event" key yields an empty name, and nothing is reported.
        if (event.isBlank()) return

        // Names outside the map are dropped here as well, so direct callers are limited to the
        // same set. For example, "custom_event_error" becomes
        // "livestream:websocket_channel_error", with error_message and error_code copied from the
        // payload when present.
        val eventType = webSocketEvent[event] ?: return
        val params = getCommonParams()
        params["phoenix_sdk_version"] = "1.0.0"

        when (event) {
            "custom_event_disconnected" -> params["user_triggered"] = (chatEvent.payload["user_triggered"] as? Boolean ?: false).toString()
            "custom_event_error" -> {
                chatEvent.payload["error_message"]?.toString()?.let {
                    params["error_message"] = it
                }
                chatEvent.payload["error_code"]?.toString()?.let {
                    params["error_code"] = it
                }
            }
            "pause_live_stream", "resume_live_stream", "complete_live_stream" -> {
                // user_type is compared with the enum names; any other value leaves triggered_by
                // unset. For disconnects, a missing or non-Boolean user_triggered is reported as
                // "false".
                when (chatEvent.payload["user_type"]) {
                    ChatUserType.host.name -> params["triggered_by"] = "cam_app"
                    ChatUserType.moderator.name -> params["triggered_by"] = "assistant_mode"
                }
            }
        }

        report("livestream:$eventType", params)
    }

    /**
     * Get the params shared by all the reported events.
     */
    private fun getCommonParams(
        livestreamId: String = vm.livestreamId,
        clientType: ClientType = vm.liveStreamType.value,
    ): MutableMap<String, String> {
        // BASIC selects one provider name and SDK version string, and every other client type gets
        // the other pair. The default arguments read the view model again on each call.
        val version = (if (clientType == ClientType.BASIC) "1.7.3" else "4.1.1")
        return mutableMapOf<String, String>().apply {
            put("_live_stream_id", livestreamId)
            put("provider", if (clientType == ClientType.BASIC) "ivs" else "agora")
            put("live_stream_sdk_version", version)
        }.also { map ->
            applyCommonParams(map)
        }
    }

    private fun applyCommonParams(params: MutableMap<String, String>) {
        // These values are read per call, so each report carries its own event time and the
        // current user id; category is always "qos".
        params["_user_id"] = userId
        params["device_model"] = Build.MODEL
        params["os_version"] = Build.VERSION.RELEASE
        params["os_name"] = "android"
        params["client_event_time"] = currentTime.toString()
        params["platform"] = "camera_app"
        params["app_version"] = appVersion
        params["build_number"] = buildNumber
        params["category"] = "qos"
    }

    // read usage of CPU, memory, battery and the CPU temperature
    private suspend fun getDeviceUsage(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()

        // CPU usage is truncated to Int before the -1 check.
        val cpu = getCpuUsage().toInt()
        val memory = getMemoryUsage(context)
        val battery = getBatteryUsage(context)
        val temperature = getCpuTemperature()

        // quality model params
        if (cpu != -1) map["cpu_usage"] = cpu.toString()
        // A reading of -1 is left out, battery only when positive, and temperature only when
        // non-null. For example, cpu -1, memory 40 and battery 0 produce only memory_usage=40.
        if (memory != -1) map["memory_usage"] = memory.toString()
        if (battery > 0) map["battery_percentage"] = battery.toString()
        if (temperature != null) map["heat_level"] = temperature.toString()

        return map
    }

    private fun report(event: LiveEvent) {
        report(event.livestreamEvent, event.params)
    }

    // method to pass data to the report engine
    private fun report(eventType: String, params: Map<String, String>) {
        logger.v { "report $eventType: $params" }
        // With no report provider the event is only logged; JSONObject copies the map entries as
        // string fields.
        reporterImpl?.trackVisitorEvents(eventType, JSONObject(params))
    }

    inner class LiveEvent(
        val event: String,
        val eventParams: Map<String, String>
    ) {
        val livestreamEvent: String get() = "livestream:$event"
        /**
         * Built on each access. The common params come first and eventParams are put over them, so
         * an event key equal to a common key wins. client_event_time is therefore the time of
         * reporting, not the time of creation.
         */
        val params: Map<String, String> get() {
            val params = getCommonParams()
            params.putAll(eventParams)
            return params
        }
    }

    /**
     * Epoch milliseconds; the UTC zone does not change timeInMillis.
     */
    private val currentTime get() = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

    // method to stop all the report jobs
    fun stop() {
        // Stops network monitoring before cancelling the job that consumes its types.
        networkMonitor.stop()
        reachabilityReporterJob?.cancel()
        reachabilityReporterJob = null

        deviceStateReporterJob?.cancel()
        deviceStateReporterJob = null

        // cancel the device usage quality report job
        deviceUsageReporterJob?.cancel()
        deviceUsageReporterJob = null

        // cancel the web socket quality event report job
        webSocketReporterJob?.cancel()
        webSocketReporterJob = null

        // cancel the sdk network event report job
        sdkNetworkEventReporterJob?.cancel()
        sdkNetworkEventReporterJob = null

        // Clearing this lets the next start relaunch the foreground/background collector and
        // re-add the observer.
        appStatusReporterJob?.cancel()
        appStatusReporterJob = null

        runCatching {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(appObserver)
        }
    }

    companion object {
        /**
         * These extensions read chat event maps. A value of the wrong type gives "" or null
         * instead of throwing, and payload gives an empty map when it is missing or is not a map,
         * so lookups in reportWebSocketEvent just return null.
         */
        val Map<String, Any?>.joinRef: String? get() = this["join_ref"] as? String
        val Map<String, Any?>.ref: String get() = this["ref"] as? String ?: ""
        val Map<String, Any?>.topic: String get() = this["topic"] as? String ?: ""
        val Map<String, Any?>.event: String get() = this["event"] as? String ?: ""
        val Map<String, Any?>.status: String? get() = this["status"] as? String

        @Suppress("UNCHECKED_CAST")
        val Map<String, Any?>.payload: Map<String, Any?> get() = this["payload"] as? Map<String, Any?> ?: emptyMap()
    }
}
