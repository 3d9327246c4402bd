/*
 * Keeps one host connection to a Phoenix-style chat server for a live stream and fans its incoming
 * traffic out to flows and registered receivers. connect fetches a credential on an IO coroutine,
 * openSocket builds the socket on the main thread with a Gson array codec, and the socket's open
 * callback joins the stream's admin channel through connectToChatServer. Every raw socket message
 * goes to socketMessageFlow, while channel messages go to the legacy map flow and then to either a
 * MsgApi batch flow or a receiver job. The receiver map is only read or changed inside jobs queued
 * through executeWork on one executor thread, so registrations and dispatches run one at a time in
 * submission order. release clears the stream identity, shuts that executor down and cancels the
 * coroutine scope, after which queued work is dropped.
 */
package com.velsalin.library.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.util.Log
import com.zendevia.phoenixframework.Channel
import com.zendevia.phoenixframework.Message
import com.zendevia.phoenixframework.Socket
import com.zendevia.phoenixframework.setReconnectAfterMs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.chat.model.SocketMessage
import com.velsalin.library.camera.framework.reporter.IEventCat
import com.velsalin.library.camera.util.extensions.launchIO
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.chat.bean.ChatUserType
import com.velsalin.library.chat.flowcallback.MsgApi
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The context is used only to look up the ConnectivityManager, and logAllMessage turns on verbose
 * logging of every channel message.
 */
class ChatCoreImpl(context: Context, private val url: String, private val logAllMessage: Boolean = false) :
    ChatCore {

    internal val logger: Logger by lazy { Logger("ChatCoreImpl") }
    private val manager = context.getSystemService(ConnectivityManager::class.java)
    private val authProvider: IAuthProvider by lazy { AuthProviderLookup() }
    /**
     * Maps an event name to its receiver wrappers; each change stores a new collection instead of
     * editing one in place, and the map is touched only from executor jobs.
     */
    internal val receivers = mutableMapOf<String, Collection<ReceiverWrapper<*>>>()
    /**
     * A single thread runs every receiver job in the order it was submitted; release shuts it
     * down.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Lets only one caller start a reconnect at a time; it is claimed in checkAndTryReconnect and
     * cleared when the socket opens, after openSocket runs, and when connect gives up.
     */
    internal val isReconnecting: AtomicBoolean = AtomicBoolean(false)
    internal val gson: Gson
        get() = FireworkSerializer.gsonSerializer
    private val encode: (msg: Any) -> String by lazy {
        val encoder: (Any) -> String = { msg -> gson.toJson(msg) }
        encoder
    }
    /**
     * Parses each frame as a JSON array and passes its first five positions, in order, to the
     * Message constructor; a missing or wrongly typed element becomes null for the first, an empty
     * string for the next three and an empty map for the fifth, so ["1", 5] yields "1", "" and so
     * on.
     */
    private val decode: (msg: String) -> Message by lazy {
        val type = object : TypeToken<List<Any?>>() {}.type
        val decoder: (String) -> Message = { text ->
            val parts: List<Any?> = gson.fromJson(text, type)
            @Suppress("UNCHECKED_CAST")
            Message(
                parts.getOrNull(0) as? String,
                parts.getOrNull(1) as? String ?: "",
                parts.getOrNull(2) as? String ?: "",
                parts.getOrNull(3) as? String ?: "",
                parts.getOrNull(4) as? Map<String, Any> ?: emptyMap()
            )
        }
        decoder
    }
    private var socket: Socket? = null
    private var channel: Channel? = null
    internal var streamId: String? = null
    private var uid = 0
    internal var username: String? = null
    private var credential: Credential? = null
    private var chatScope: CoroutineScope? = null
    /**
     * Returns the current scope while it is active and otherwise builds and stores a new one, so
     * messages arriving after the scope was cancelled still get a working scope.
     */
    private val requireChatScope: CoroutineScope
        get() {
            val scope = chatScope
            if (scope != null && scope.isActive) {
                return scope
            }
            return createChatScope().also { created ->
                chatScope = created
            }
        }

    /**
     * With no replay and no buffer, emit waits for active collectors and returns at once when none
     * exist, so events sent with no collector are lost.
     */
    internal val _eventFlow = MutableSharedFlow<Map<String, Any>>()

    @Deprecated("Use socketMessageFlow instead for better type safety and structure.",
        ReplaceWith("socketMessageFlow"))
    override val eventFlow: SharedFlow<Map<String, Any>> = _eventFlow.asSharedFlow()

    /**
     * Emits never suspend: when slow collectors fall more than 256 messages behind, the oldest are
     * dropped, and late collectors get nothing from before they subscribed.
     */
    private val _socketMessageFlow = MutableSharedFlow<SocketMessage>(
        replay = 0,
        extraBufferCapacity = 256,
        onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
    )
    override val socketMessageFlow: Flow<SocketMessage> = _socketMessageFlow.asSharedFlow()

    var iEventCat: IEventCat? = null

    var count = 0L

    /**
     * Hands the whole batch of chat messages to a BatchMessageDispatch job, while each of the
     * other five batch flows keeps only the latest event of its batch.
     */
    init {
        MsgApi.startMessAgeFlow { msgList ->
            executeWork(BatchMessageDispatch(msgList, this))
        }
        MsgApi.startHeartBatchFlow { msgList ->
            handleLastEvent(msgList)
        }
        MsgApi.startEntitySwitchFlow { msgList ->
            handleLastEvent(msgList)
        }
        MsgApi.startHightLightFlow { msgList ->
            handleLastEvent(msgList)
        }
        MsgApi.startPinMessageFlow { msgList ->
            handleLastEvent(msgList)
        }
        MsgApi.startJoinBatchFlow { msgList ->
            handleLastEvent(msgList)
        }
    }

    /**
     * For a batch of three heart_batch messages, only the third one's event and its payload,
     * serialized to a JSON string, are queued for receivers.
     */
    private fun handleLastEvent(it: List<Message>) {
        // only the last message of a batch is dispatched
        if (it.isEmpty()) {
            return
        }
        val msg = it.last()
        val event = msg.event
        val payload = GSON.toJson(msg.payload)
        executeWork(HandleLastEvent(event, payload))
    }

    /**
     * Stays false between the socket opening and the channel being created, and becomes false
     * again when onClose clears the channel.
     */
    override val isConnected: Boolean
        get() = socket?.isConnected == true && channel != null

    /**
     * The identity is stored before the async work so that checkAndTryReconnect can reuse it
     * later, even if this attempt fails.
     */
    override fun connect(streamId: String, username: String, uid: Int) {
        this.streamId = streamId
        this.username = username
        this.uid = uid

        launchIO {
            val credential = getValidCredential()
            val token = credential?.accessToken
            if (!isConnected && token != null) {
                this@ChatCoreImpl.credential = credential
                iEventCat?.logEvent("chat_connect",
                    mapOf("streamId" to streamId, "username" to username))
                openSocket(token)
            } else {
                // Clearing the flag here lets a later checkAndTryReconnect try again after a
                // missing token or an already open connection.
                logger.w { "ChatCoreFragment: connect: 不满足连接条件：isConnected/token，接下来不做任何事" }
                isReconnecting.set(false)

                iEventCat?.logEvent("chat_try_connect_failed",
                    mapOf("streamId" to streamId, "username" to username))
            }
        }
    }

    /**
     * Checks isConnected again on the main thread because the earlier check in connect ran on an
     * IO coroutine, and reset tears down any earlier socket and channel before a new socket is
     * built.
     */
    private fun openSocket(token: String) {
        launchMain {
            if (!isConnected) {
                reset()
                socket = Socket(
                    endpointUri = url,
                    authParams = mapOf("token" to token),
                    encoder = encode,
                    decoder = decode,

                    ).also {
                    it.onMessage { message: Message ->
                        dispatchAsSocketMessage(message)
                    }

                    it.onOpen {
                        Log.e("ChatCoreFragment", "onOpen: reconnect to $url")
                        isReconnecting.set(false)
                        connectToChatServer()
                    }

                    // Errors and closes both go through checkAndTryReconnect, which decides from
                    // the stored identity, the network and the flag whether to call connect again.
                    it.onError { throwable, _ ->
                        Log.e("ChatCoreFragment", "onError: ${throwable.message}", throwable)
                        checkAndTryReconnect()
                    }

                    it.onClose {
                        Log.e("ChatCoreFragment", "onClose")
                        channel = null
                        checkAndTryReconnect()
                    }

                    // The getAndSet inside the log text also marks a reconnect as in progress each
                    // time this callback runs.
                    it.setReconnectAfterMs {
                        Log.e(
                            "ChatCoreFragment",
                            "reconnect: tried $it times, isReconnecting ${isReconnecting.getAndSet(true)} "
                        )
                        null
                    }
                }
                socket!!.connect()
            }
            // Runs whether or not a new socket was created, so the flag never stays set after this
            // call.
            isReconnecting.set(false)
        }
    }

    /**
     * Reconnects only with a stored stream and user, a validated network, no stored credential or
     * one whose token is near expiry, and no connection; getAndSet comes last, so the flag is
     * claimed only once every other check has passed.
     */
    internal fun checkAndTryReconnect() {
        val streamId = this.streamId
        val username = this.username
        val credential = this.credential
        if (streamId != null && username != null && isNetworkAvailable() &&
            (credential == null || credential.isAccessTokenWillExpired) &&
            !isConnected && !isReconnecting.getAndSet(true)
        ) {
            logger.d { "ChatCoreFragment: reconnect ... " }
            iEventCat?.logEvent(
                "chat_reconnecting",
                mapOf("streamId" to streamId, "username" to username)
            )
            dispatchChatEvent(event = "custom_event_reconnecting")
            connect(streamId = streamId, username = username, uid = uid)
        }
    }

    /**
     * Properties are copied to locals so they can be smart-cast, and the channel is created only
     * while none exists and the socket is connected, so a repeated open callback does not join
     * twice; the log event fires even when the join is skipped.
     */
    internal fun connectToChatServer() {
        val streamId = streamId
        val username = username
        val socket = socket
        iEventCat?.logEvent("chat_connect_to_chat_server",
            mapOf("streamId" to streamId, "username" to username))
        if (streamId != null && username != null && socket != null && channel == null && socket.isConnected) {
            // For stream id 42 the topic is live_stream_admin:42, and the join parameters carry
            // the current time, the user and the host user type.
            channel = socket.channel(
                "live_stream_admin:$streamId",
                mapOf(
                    "current_time" to System.currentTimeMillis(),
                    "username" to username,
                    "uuid" to uid,
                    "user_type" to ChatUserType.host.toString()
                )
            ).also {
                it.onMessage { message: Message ->
                    if (logAllMessage) {
                        logger.v { "ChatCoreFragment: connectToChatServer: on all message: $message" }
                    }

                    // Every channel message reaches the legacy map flow first and is then routed
                    // by dispatchMessage.
                    dispatchChatEvent(
                        joinRef = message.joinRef,
                        ref = message.ref,
                        topic = message.topic,
                        event = message.event,
                        status = message.status,
                        payload = message.payload
                    )

                    dispatchMessage(message)

                    return@onMessage message // pass to chained receive
                }

                // A successful join also sends the reply payload to receivers of the join_reply
                // event, while a join error only sends a custom event.
                it.join()
                    .receive("ok") { message: Message ->
                        logger.d { "ChatCoreFragment: connectToChatServer: join_reply: $message" }
                        iEventCat?.logEvent("chat_join_ok", mapOf(
                            "streamId" to streamId,
                            "username" to username))

                        dispatchChatEvent(event = "custom_event_join_ok")
                        dispatchCustomMessage("join_reply", message)
                    }
                    .receive("error") { message ->
                        logger.w { "ChatCoreFragment: connectToChatServer: join_error: $message" }
                        iEventCat?.logEvent("chat_join_error", mapOf(
                            "streamId" to streamId,
                            "username" to username))

                        dispatchChatEvent(event = "custom_event_join_error")
                    }
            }
        }
    }

    /**
     * The channel is removed from the socket before the disconnect, and the disconnected event
     * with user_triggered set is sent only when a socket existed; both references are always
     * cleared.
     */
    private fun reset() {
        iEventCat?.logEvent("chat_reset",
            mapOf("streamId" to streamId, "username" to username))

        socket?.let {
            channel?.let { channel ->
                it.remove(channel)
            }
            dispatchChatEvent(
                event = "custom_event_disconnected",
                payload = mapOf("user_triggered" to true)
            )
            it.disconnect()
        }
        channel = null
        socket = null
    }

    /**
     * Unlike release, this keeps the receivers, the executor and the stream identity, so connect
     * can be called again afterwards.
     */
    override fun disconnect() {
        reset()
        MsgApi.complete()
        iEventCat?.logEvent("chat_disconnect", mapOf())
    }

    override fun <T> registerReceiver(
        event: String,
        typeOfT: Type,
        handler: Handler,
        receiver: ChatServer.EventReceiver<in T>
    ) = registerWrapper(ReceiverWrapper(event, typeOfT, handler, receiver))

    /**
     * A wrapper that equals one already stored under any event is ignored; otherwise a new
     * collection with the wrapper added replaces the list for its event.
     */
    internal fun <T> registerWrapper(wrapper: ReceiverWrapper<T>) =
        executeWork { receivers: MutableMap<String, Collection<ReceiverWrapper<*>>> ->
            if (receivers.values.any { it.contains(wrapper) }) {
                return@executeWork
            }
            receivers[wrapper.event] = receivers[wrapper.event].orEmpty() + wrapper
        }

    /**
     * Receivers are matched by identity, not equality, and an event left with no receivers keeps
     * an empty collection under its key.
     */
    override fun unregisterReceiver(event: String, receiver: ChatServer.EventReceiver<*>) =
        executeWork { receivers: MutableMap<String, Collection<ReceiverWrapper<*>>> ->
            receivers[event]?.let { receiverCollection ->
                receivers[event] = receiverCollection.filterNot { it.receiver === receiver }
            }
        }

    override fun removeReceivers(event: String) =
        executeWork { receivers: MutableMap<String, Collection<ReceiverWrapper<*>>> ->
            receivers.remove(event)
        }

    override fun clearReceivers() =
        executeWork { receivers: MutableMap<String, Collection<ReceiverWrapper<*>>> ->
            receivers.clear()
        }

    /**
     * Each chat message gets a fresh random message_id, and when there is no channel it is only
     * logged and not sent.
     */
    override fun sendChatMessage(text: String, onOk: (() -> Unit)?, onError: (() -> Unit)?) {
        channel?.push(
            "message",
            mapOf(
                "text" to text,
                "message_id" to UUID.randomUUID().toString(),
                "user_type" to ChatUserType.host.toString(),
            )
        )
            ?.receive("ok") { onOk?.invoke() }
            ?.receive("error") { onError?.invoke() }
            ?: run {
                logger.w { "ChatCoreFragment: sendChatMessage: channel is null, returning!!!" }
                return
            }
    }

    /**
     * Reply payloads are serialized back to JSON strings, and a timeout is reported through
     * onError just like an error reply.
     */
    override fun sendCustomEvent(
        event: String,
        payload: Map<String, Any?>,
        onOk: ((payload: String) -> Unit)?,
        onError: ((payload: String) -> Unit)?
    ) {
        channel?.push(event, payload)
            ?.receive("ok") {
                val payload = GSON.toJson(it.payload)
                logger.d { "ChatCoreFragment: sendCustomEvent: $event: Ok: $it" }
                onOk?.invoke(payload)
            }
            ?.receive("error") {
                val s = GSON.toJson(it.payload)
                logger.d { "ChatCoreFragment: sendCustomEvent: $event: Error: $it" }
                onError?.invoke(s)
                iEventCat?.logEvent("chat_send_custom_event_error", mapOf(
                    "message" to ("$event failed: $" + it.contentToString())))
            }
            ?.receive("timeout") {
                val payload = GSON.toJson(it.payload)
                logger.d { "ChatCoreFragment: sendCustomEvent: Timeout:$event " }
                iEventCat?.logEvent("chat_send_custom_event_timeout", mapOf(
                    "message" to ("$event failed: $" + it.contentToString())))
                onError?.invoke(payload)
            } ?: run {
            logger.w { "ChatCoreFragment: sendCustomEvent: channel is null!!!" }
            return
        }
    }

    /**
     * The identity is cleared first so that a close callback during teardown cannot start a
     * reconnect, and clearReceivers is queued before the shutdown, so that queued job still runs
     * while later work is dropped.
     */
    override fun release() {
        this.streamId = null
        this.username = null
        this.credential = null
        clearReceivers()
        disconnect()
        executor.shutdown()
        chatScope?.let {
            it.cancel()
            chatScope = null
        }
        iEventCat?.logEvent("chat_release", mapOf())
    }

    override fun setLogcat(iEventCat: IEventCat) {
        Log.d("ChatCoreFragment", "setLogcat: iEventCat: $iEventCat")
        this@ChatCoreImpl.iEventCat = iEventCat
    }

    /**
     * Uses the stored credential while its token is not near expiry and otherwise refreshes it;
     * null from the refresh leads connect to skip opening a socket.
     */
    private suspend fun getValidCredential(): Credential? {
        val cred = authProvider.getCredential()
        if (cred != null && !cred.isAccessTokenWillExpired) {
            return cred
        }
        return authProvider.refreshToken()?.also { logger.i { "ChatCoreFragment: credential refreshed" } }
    }

    /**
     * Null header fields become empty strings, so every value in the emitted map is non-null; the
     * emit runs in its own coroutine and does not block the caller.
     */
    internal fun dispatchChatEvent(
        joinRef: String? = null,
        ref: String? = "",
        topic: String? = "",
        event: String,
        status: String? = null,
        payload: Map<String, Any?> = mapOf(),
    ) {
        launchIO {
            _eventFlow.emit(
                mutableMapOf<String, Any>().apply {
                    put("joinRef", joinRef ?: "")
                    put("ref", ref ?: "")
                    put("topic", topic ?: "")
                    put("event", event)
                    put("status", status ?: "")
                    put("payload", payload)
                })
        }
    }

    /**
     * Known event types go to their MsgApi flow and are dropped when that flow is null. Any other
     * event goes to its registered receivers and to the global ones.
     */
    private fun dispatchMessage(message: Message) {
        val event = message.event
        when (event) {
            "message" -> {
                MsgApi.msgFlow?.onReceive(message)
            }
            "enable_entity", "disable_entity" -> {
                MsgApi.entitySwitcherFlow?.onReceive(message)
            }
            "heart_batch" -> {
                MsgApi.heartFlow?.onReceive(message)
            }
            "highlight_entity", "unhighlight_entity" -> {
                MsgApi.hiLightFlow?.onReceive(message)
            }
            "join_batch" -> {
                MsgApi.joinBatchFlow?.onReceive(message)
            }
            "pin_message", "unpin_message" -> {
                MsgApi.pinMessageFlow?.onReceive(message)
            }
            else -> {
                // The payload is serialized on the calling thread before the job is queued, so
                // receivers run later on the executor thread with a string copy.
                executeWork(DispatchMessage(event, GSON.toJson(message.payload)))
            }
        }
    }

    /**
     * Sends a message's payload to receivers under a given event name instead of the message's own
     * event, which is how the join reply reaches join_reply receivers.
     */
    private fun dispatchCustomMessage(event: String, message: Message) {
        executeWork(DispatchCustomMessage(event, GSON.toJson(message.payload)))
    }

    /**
     * Every use of the receiver map goes through here so it happens on the executor thread; once
     * release has shut the executor down, work is logged and dropped.
     */
    private fun executeWork(worker: (receivers: MutableMap<String, Collection<ReceiverWrapper<*>>>) -> Unit) {
        if (!executor.isShutdown) {
            executor.submit { worker(receivers) }
        } else {
            logger.w { "ChatCoreFragment: server not initialized, ignore" }
        }
    }

    /**
     * Requires an active network that has both the internet and the validated capability; no
     * active network or no capabilities returns false.
     */
    private fun isNetworkAvailable(): Boolean {
        val network = manager.activeNetwork ?: return false
        val cap = manager.getNetworkCapabilities(network) ?: return false
        return cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && cap.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )
    }

    /**
     * 将新版核心消息流实体转为旧版的对象
     * 并发布到了 _socketMessageFlow
     */
    internal fun dispatchAsSocketMessage(message: Message) {
        // Each message gets its own coroutine, so the socket callback never waits on collectors.
        requireChatScope.launch {
            // dispatcher: IO dispatcher
            _socketMessageFlow.emit(message.toSocketMessage())
        }
    }

    /**
     * The SupervisorJob keeps one failed emit from cancelling the whole scope, and the handler
     * logs any uncaught exception.
     */
    private fun createChatScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            Log.e("ChatCoreFragment", "chatScope: ${throwable.message}", throwable)
        })

    private companion object {

        // The join ref and the ref are not carried over into the SocketMessage.
        fun Message.toSocketMessage(): SocketMessage {
            return SocketMessage(
                topic = topic,
                event = event,
                status = status,
                payload = payload
            )
        }
    }
}
