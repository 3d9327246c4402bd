package com.zendevia.phoenixframework

/** The relocated copy of JavaPhoenixClient (org.phoenixframework), served as com.github.dsrees:JavaPhoenixClient. */
typealias Message = org.phoenixframework.Message
typealias Socket = org.phoenixframework.Socket
typealias Channel = org.phoenixframework.Channel

/** The socket under the names this copy gave its arguments. */
fun Socket(
    endpointUri: String,
    authParams: Map<String, Any?>,
    encoder: (Any) -> String,
    decoder: (String) -> Message,
): Socket = org.phoenixframework.Socket(endpointUri, authParams, encode = encoder, decode = decoder)

/** Sets the delay before each reconnect; a null delay means no reconnect. */
fun Socket.setReconnectAfterMs(reconnectAfterMs: (tries: Int) -> Long?) {
    this.reconnectAfterMs = { tries -> reconnectAfterMs(tries) ?: Long.MAX_VALUE }
}
