/*
 * A payload-map view shared by events, replies and messages; it is sealed, so implementers stay in
 * this package.
 */
package com.zendevia.oto.socket

sealed interface PayloadCarrier {
    val payload: Map<String, Any?>
}
