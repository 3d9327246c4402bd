package com.zendevia.internal.phoenixframework

/** The relocated copy of JavaPhoenixClient (org.phoenixframework), served as com.github.dsrees:JavaPhoenixClient. */
typealias Socket = org.phoenixframework.Socket
typealias Channel = org.phoenixframework.Channel
typealias Message = org.phoenixframework.Message
typealias Push = org.phoenixframework.Push

/** The socket under the names this copy gave its arguments. */
fun Socket(
    endPoint: String,
    channelParamsClosure: () -> Map<String, Any?>,
    encode: (Any) -> String,
    decode: (String) -> Message,
): Socket = org.phoenixframework.Socket(endPoint, channelParamsClosure, encode = encode, decode = decode)

/** The socket that the channel was created on (internal in the served client). */
val Channel.socket: Socket
    get() = Channel::class.java.getMethod("getSocket\$JavaPhoenixClient").invoke(this) as Socket

/** Calls back with the status and the reply for each of "ok", "error" and "timeout". */
fun Push.receiveAll(callback: (status: String, message: Message) -> Unit): Push =
    listOf("ok", "error", "timeout").fold(this) { push, status -> push.receive(status) { callback(status, it) } }

/** The served Transport's ready states that this copy names (a type alias cannot reach a nested class). */
object Transport {
    object ReadyState {
        val OPEN = org.phoenixframework.Transport.ReadyState.OPEN
        val CONNECTING = org.phoenixframework.Transport.ReadyState.CONNECTING
    }
}
