package com.velsalin.library.camera.activity.home.qrcode

import android.Manifest

private const val REQUEST_CODE_PERMISSIONS = 11
/**
 * Only camera access is requested; internal so other classes in this module can check it.
 */
internal val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
private const val API_ENDPOINT = "/api/live_stream_tokens/"
private const val TAG = "QrCodeFragment"
