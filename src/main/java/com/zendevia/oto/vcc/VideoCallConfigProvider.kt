package com.zendevia.oto.vcc

/**
 * Source of VideoCallConfig, passed to VideoCallClient.newClient.
 */
interface VideoCallConfigProvider {

    fun provide(): VideoCallConfig
}
