/*
 * Hands out the one shared PayloadEncoder object instead of building a new encoder.
 */
package com.zendevia.oto.socket.internal

internal object PayloadEncoderProvider : () -> ((Any) -> String) {
    override fun invoke(): (Any) -> String {
        return PayloadEncoder
    }
}
