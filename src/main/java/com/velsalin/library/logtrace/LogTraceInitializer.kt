package com.velsalin.library.logtrace

/**
 * Private to this file.
 */
private const val TAG = "CameraInitializer"
