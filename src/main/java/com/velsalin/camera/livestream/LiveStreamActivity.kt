package com.velsalin.camera.livestream

/**
 * File-private, so it cannot clash with TAG constants declared in other files.
 */
private const val TAG = "LS-LiveStreamActivity"
