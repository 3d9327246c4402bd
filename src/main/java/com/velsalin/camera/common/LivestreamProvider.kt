/*
 * Two provider constants, named in lowercase.
 */
package com.velsalin.camera.common

enum class LivestreamProvider {
    ivs,
    agora
}
