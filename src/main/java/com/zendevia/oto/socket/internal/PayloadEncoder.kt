/*
 * Serializes any outgoing payload to a JSON string with the shared gson instance.
 */
package com.zendevia.oto.socket.internal

internal object PayloadEncoder : (Any) -> String {
    override fun invoke(payload: Any): String {
        return gson.toJson(payload)
    }
}
