/*
 * Wraps one socket client and its channels behind a tag-keyed interface: callers `setup` a URL and
 * token provider, then `connect`, join, push to and leave channels addressed by arbitrary tags. A
 * single `Mutex` serializes setup, socket creation, channel creation/removal, disconnect and
 * close, while cheap unlocked checks run first on each of those paths except close. The socket is
 * created lazily by the first `connect` or join and gets its own IO `CoroutineScope` in
 * `socketScope`; every incoming message and join/leave result is re-emitted into the shared
 * `messages` and `events` flows through that scope. Disconnecting cancels the scope and drops all
 * channels, and a process lifecycle observer reconnects on foreground if channels still exist.
 */
package com.zendevia.oto.socket.internal

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zendevia.internal.phoenixframework.Channel
import com.zendevia.internal.phoenixframework.Message
import com.zendevia.internal.phoenixframework.Socket
import com.zendevia.internal.phoenixframework.Transport
import com.zendevia.internal.phoenixframework.receiveAll
import com.zendevia.internal.phoenixframework.socket
import com.google.gson.Gson
import com.zendevia.oto.socket.JoinEvent
import com.zendevia.oto.socket.LeaveEvent
import com.zendevia.oto.socket.Reply
import com.zendevia.oto.socket.SocketEvent
import com.zendevia.oto.socket.SocketMsg
import com.zendevia.oto.socket.SocketServer
import com.zendevia.oto.socket.filterChannels
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal val gson = Gson()

internal class SocketServerImpl : SocketServer {

    private val mainScope by lazy(MainScopeProvider)
    private val alreadyJoinedReply by lazy(AlreadyJoinedReply)
    private val notJoinedReply by lazy(NotJoinedReplyProvider)

    // `launch` on `Dispatchers.Main` dispatches rather than running inline, so the body runs after
    // construction finishes, when `observer` (declared further down) is already initialized;
    // lifecycle observers must also be added on the main thread.
    init {
        mainScope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    private val encode: (Any) -> String by lazy(PayloadEncoderProvider)

    private val decode: (String) -> Message by lazy(MessageDecoderProvider)

    private var url: String? = null

    private var provider: (() -> String?)? = null

    internal var alreadySetup = false

    private val lock = Mutex()

    // Throws `IllegalStateException` when no socket exists; callers reach it only after
    // `ensureSocketScopeCreated`.
    internal val requireSocket: Socket
        get() = checkNotNull(socket) { "Socket has not been created yet." }

    internal var socket: Socket? = null

    // One scope per socket instance, so callbacks from a socket that has been disconnected find no
    // scope and launch nothing.
    private val socketScope: MutableMap<Socket, CoroutineScope> = mutableMapOf()

    private val channels: MutableMap<Any, Channel> = mutableMapOf()

    // Live view of the map's keys, so it reflects later joins and leaves.
    override val allTags: Set<Any>
        get() = channels.keys

    // Reconnects an existing socket with joined channels when the app returns to the foreground.
    private val observer = object : DefaultLifecycleObserver {

        // Reconnects only when a socket was created, is neither open nor connecting, and at least
        // one channel is still registered; after `disconnect` the socket is null and nothing
        // happens.
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            socket?.takeIf {
                !isConnectedOrConnecting() && channels.isNotEmpty()
            }?.let { validSocket ->
                launchSocketScope(validSocket) { connectSocket() }
            }
        }
    }

    // Created with no replay or buffer, so emissions with no active collector are dropped and
    // messages that arrive before a caller collects are lost.
    internal val messagesFlow = MutableSharedFlow<SocketMsg>()

    private val eventsFlow = MutableSharedFlow<SocketEvent>()

    override val messages: Flow<SocketMsg> = messagesFlow.asSharedFlow()

    override val events: Flow<SocketEvent> = eventsFlow.asSharedFlow()

    override var loggable: Boolean = true

    // A null socket yields false, as does any state other than OPEN or CONNECTING.
    override fun isConnectedOrConnecting(): Boolean {
        return when (socket?.connectionState) {
            Transport.ReadyState.OPEN,
            Transport.ReadyState.CONNECTING,
            -> true

            else -> false
        }
    }

    // Checked once without the lock and again inside it. When the lock is free, the undispatched
    // coroutine acquires it without suspending and sets the fields before `setup` returns.
    override fun setup(url: String, provider: () -> String?) {
        if (alreadySetup.not()) {
            mainScope.launch(start = CoroutineStart.UNDISPATCHED) {
                lock.withLock {
                    if (alreadySetup.not()) {
                        this@SocketServerImpl.url = url
                        this@SocketServerImpl.provider = provider
                        alreadySetup = true
                    } else {
                        log(Log.WARN) {
                            "SocketServer has already been initialized."
                        }
                    }
                }
            }
        } else {
            log(Log.WARN) {
                "SocketServer has already been initialized."
            }
        }
    }

    override suspend fun connect() {
        ensureSetup()
        connectSocket()
    }

    // Needs `url` set by `setup`, since `createSocket` dereferences it with `!!`.
    internal suspend fun connectSocket() {
        if (isConnectedOrConnecting()) return

        lock.withLock {
            // Checked again under the lock, another caller may have connected meanwhile.
            if (isConnectedOrConnecting().not()) {
                ensureSocketScopeCreated()
                withContext(Dispatchers.IO) {
                    requireSocket.connect()
                }
            }
        }
    }

    // Runs only under `lock`; the scope is registered before `socket` is published so callbacks of
    // the new socket can launch into it.
    private suspend fun ensureSocketScopeCreated() {
        if (socket == null) {
            val validSocket = createSocket()
            socketScope[validSocket] = CoroutineScope(Dispatchers.IO)
            socket = validSocket
        }
    }

    private suspend fun createSocket(): Socket {
        return withContext(Dispatchers.IO) {
            val url = url!!

            val validSocket = Socket(
                channelParamsClosure = { buildParams() },
                encode = encode,
                decode = decode,
                endPoint = url,
            )

            validSocket.run {
                // Each callback gets this server and the specific socket, so its work runs in that
                // socket's scope.
                onOpen(SocketOpenedCallback(this@SocketServerImpl, validSocket))
                onClose(SocketClosedCallback(this@SocketServerImpl, validSocket))
                onError(SocketErrorCallback(this@SocketServerImpl, validSocket))
                reconnectAfterMs = RetryDelayAfterTen

                rejoinAfterMs = RetryDelayAfterFive
            }

            validSocket
        }
    }

    // Passed to the socket as a closure, so the provider is asked again on each use and a
    // refreshed token is picked up; a null token yields an empty map rather than a "token" entry.
    internal fun buildParams(): Map<String, String> {
        return provider!!
            .invoke()
            ?.let { mapOf("token" to it) }
            ?: mapOf()
    }

    // When the tag already exists, nothing new is joined, but the filtered flow for that tag is
    // still returned.
    override suspend fun joinChannel(tag: Any, topic: String, payloadClosure: () -> Map<String, Any>): Flow<SocketMsg> {
        ensureSetup()
        val createdChannel = tryCreateChannel(tag = tag, topic = topic, payloadClosure = payloadClosure)
        if (createdChannel == null) {
            log(Log.WARN) {
                "You have already joined this channel($tag)."
            }
        } else {
            // Every join reply status is reported through `onJoin` as a `JoinEvent`; the call does
            // not wait for any of them.
            createdChannel.join()
                .receiveAll { status, message ->
                    onJoin(createdChannel.socket, tag, topic, status, message)
                }
        }

        return messagesFlow.filterChannels(tag)
    }

    // Same double check as `connectSocket`: the unlocked lookup skips the lock on duplicates, the
    // locked one settles races between two joins of one tag.
    private suspend fun tryCreateChannel(tag: Any, topic: String, payloadClosure: () -> Map<String, Any>): Channel? {
        if (channels.containsKey(tag)) return null

        return lock.withLock {
            if (channels.containsKey(tag)) return@withLock null

            ensureSocketScopeCreated()
            val validChannel = requireSocket.channel(
                topic = topic,
                paramsClosure = payloadClosure,
            )

            channels[tag] = validChannel

            // Each incoming message is forwarded to `messagesFlow` under this tag and returned
            // unchanged to the channel.
            validChannel.onMessage { message ->
                dispatchMessage(validChannel.socket, tag, message)

                message
            }

            validChannel
        }
    }

    internal fun onJoin(socket: Socket, tag: Any, topic: String, status: String, message: Message) {
        log {
            "joinChannel($tag) $status: $message"
        }
        dispatchEvent(socket, JoinEvent(tag, topic, status, message.payload))
    }

    override suspend fun joinChannel2(tag: Any, topic: String, payloadClosure: () -> Map<String, Any>): Reply {
        ensureSetup()
        val createdChannel = tryCreateChannel(tag = tag, topic = topic, payloadClosure = payloadClosure)
        return if (createdChannel == null) {
            alreadyJoinedReply
        } else {
            // Suspends until the first join reply; `safeResume` ignores later replies and replies
            // arriving after cancellation.
            suspendCancellableCoroutine { continuation ->
                createdChannel.join()
                    .receiveAll { status, message ->
                        onJoin(createdChannel.socket, tag, topic, status, message)
                        continuation.safeResume {
                            Reply(
                                payload = message.payload,
                                status = status,
                            )
                        }
                    }
            }
        }
    }

    override fun isChannelExist(tag: Any): Boolean {
        return channels.containsKey(tag)
    }

    override fun isChannelJoined(tag: Any): Boolean {
        // An unknown tag is reported as not joined rather than throwing.
        val channel = channels[tag] ?: return false
        return channel.isJoined
    }

    override fun isChannelJoinedOrJoining(tag: Any): Boolean {
        val channel = channels[tag] ?: return false
        return channel.isJoined || channel.isJoining
    }

    override fun channelTopic(tag: Any): String? {
        val channel = channels[tag] ?: return null
        return channel.topic
    }

    override suspend fun leaveChannel(tag: Any) {
        // The channel is removed from `channels` before `leave` is sent, so `isChannelExist` is
        // false at once and a new join of the same tag can proceed.
        val existingChannel = tryRemoveChannel(tag = tag)
        if (existingChannel == null) {
            log(Log.WARN) {
                "You have not joined this Channel($tag)."
            }
        } else {
            existingChannel.leave()
                .receiveAll { status, message ->
                    onLeave(existingChannel.socket, tag, status, message)
                }
        }
    }

    private suspend fun tryRemoveChannel(tag: Any): Channel? {
        if (channels.containsKey(tag).not()) return null

        return lock.withLock {
            channels.remove(tag)
        }
    }

    internal fun onLeave(socket: Socket, tag: Any, status: String, message: Message) {
        log(Log.INFO) {
            "leaveChannel($tag) $status: $message"
        }
        dispatchEvent(socket, LeaveEvent(tag, status, message.payload))
    }

    override suspend fun leaveChannel2(tag: Any): Reply {
        // An unknown tag returns `notJoinedReply` without suspending.
        val existingChannel = tryRemoveChannel(tag = tag) ?: return notJoinedReply
        return suspendCancellableCoroutine { continuation ->
            existingChannel.leave()
                .receiveAll { status, message ->
                    onLeave(existingChannel.socket, tag, status, message)
                    continuation.safeResume {
                        Reply(
                            payload = message.payload,
                            status = status,
                        )
                    }
                }
        }
    }

    // Sends without awaiting any reply; an unknown tag is only logged.
    override fun push(msg: SocketMsg) {
        val existingChannel = channels[msg.tag]
        if (existingChannel == null) {
            log(Log.WARN) {
                "You have not joined this channel(${msg.tag}) yet."
            }
        } else {
            existingChannel.push(msg.event, msg.payload)
        }
    }

    // Suspends until the first reply to this push; no join or leave event is emitted.
    override suspend fun push2(msg: SocketMsg): Reply {
        val existingChannel = channels[msg.tag] ?: return notJoinedReply
        return suspendCancellableCoroutine { continuation ->
            existingChannel.push(msg.event, msg.payload)
                .receiveAll { status, message ->
                    continuation.safeResume {
                        Reply(
                            payload = message.payload,
                            status = status,
                        )
                    }
                }
        }
    }

    override suspend fun disconnect() {
        if (socket == null) return

        lock.withLock {
            performDisconnect()
        }
    }

    // `socket` is cleared first so `isConnectedOrConnecting` and the lifecycle observer see no
    // socket. Cancelling the scope last also cancels emissions still pending on it.
    private fun performDisconnect() {
        val existingSocket = socket
        if (existingSocket != null) {
            socket = null
            removeAllChannelFrom(socket = existingSocket)
            existingSocket.disconnect()
            socketScope.remove(existingSocket)?.cancel()
        }
    }

    // Unlike `disconnect`, also clears `url`, `provider` and `alreadySetup`, so a later `setup`
    // can supply new values.
    override fun close() {
        if (alreadySetup) {
            mainScope.launch(start = CoroutineStart.UNDISPATCHED) {
                lock.withLock {
                    if (alreadySetup) {
                        performDisconnect()
                        url = null
                        provider = null
                        alreadySetup = false
                    }
                }
            }
        }
    }

    internal fun dispatchMessage(socket: Socket, tag: Any, message: Message) {
        // MutableSharedFlow.emit with no buffer suspends until every subscriber has received the
        // value. Launching it keeps that wait off the socket's callback. Starting undispatched
        // queues each emission in the callback's order before the coroutine first suspends.
        launchSocketScope(socket = socket, start = CoroutineStart.UNDISPATCHED) {
            messagesFlow.emit(
                SocketMsg(
                    tag = tag,
                    event = message.event,
                    payload = message.payload,
                )
            )
        }
    }

    // Same launch pattern as `dispatchMessage`; with no scope for the socket the event is dropped.
    internal fun dispatchEvent(socket: Socket, event: SocketEvent) {
        launchSocketScope(socket = socket, start = CoroutineStart.UNDISPATCHED) {
            eventsFlow.emit(event)
        }
    }

    // Does nothing when the socket has no registered scope, for example after it was disconnected.
    private fun launchSocketScope(
        socket: Socket,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend () -> Unit,
    ) {
        socketScope[socket]?.launch(start = start) {
            block()
        }
    }

    // Each channel is sent `leave` and detached from the socket; no reply is awaited, so no
    // `LeaveEvent` is emitted for these channels.
    private fun removeAllChannelFrom(socket: Socket) {
        val iterator = channels.entries.iterator()
        while (iterator.hasNext()) {
            val channel = iterator.next().value
            channel.leave()
            socket.remove(channel = channel)
            iterator.remove()
        }
    }

    // Throws `IllegalStateException` until `setup` has completed.
    private fun ensureSetup() {
        check(alreadySetup) { "SocketServer is not set." }
    }

    // Inline with a lambda, so the message string is built only when `loggable` is true.
    private inline fun log(priority: Int = Log.DEBUG, message: () -> String) {
        if (loggable) {
            Log.println(priority, "SocketServer", message())
        }
    }

    companion object {
        private const val REASON = "reason"

        /**
         * Resumes only while the continuation is active: after the first resume or a cancellation
         * `isActive` is false, so later replies neither throw nor evaluate `buildValue`.
         */
        internal inline fun <T> CancellableContinuation<T>.safeResume(buildValue: () -> T) {
            if (isActive) {
                resumeWith(Result.success(buildValue()))
            }
        }
    }
}
