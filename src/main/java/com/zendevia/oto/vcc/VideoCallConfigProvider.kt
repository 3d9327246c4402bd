/*
 * SAM interface, so a lambda can supply the VideoCallConfig newClient receives.
 */
package com.zendevia.oto.vcc

fun interface VideoCallConfigProvider {

    fun provide(): VideoCallConfig
}
