/*
 * Camera lens choice, front or back; VideoCallConfig defaults to FRONT.
 */
package com.zendevia.oto.vcc

enum class LensFacing {
    FRONT,
    BACK,
}
