/*
 * Navigator type for the QR code screen that adds no members to BaseNavigator.
 */
package com.velsalin.library.camera.activity.home.qrcode

import com.velsalin.library.camera.base.BaseNavigator

interface QrCodeNavigator : BaseNavigator {
}
