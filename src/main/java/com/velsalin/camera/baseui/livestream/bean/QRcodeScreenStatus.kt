package com.velsalin.camera.baseui.livestream.bean

/**
 * What the QR screen shows: the scanner, a lookup in progress, an unusable code, or no network.
 */
enum class QRcodeScreenStatus {
    NORMAL,
    LOADING,
    INVALID,
    NETWORK_ERROR,
}
