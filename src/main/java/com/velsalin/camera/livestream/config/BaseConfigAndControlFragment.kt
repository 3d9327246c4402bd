package com.velsalin.camera.livestream.config

/**
 * Log tag for this file only, since it is private.
 */
private const val TAG = "PremiumConfigAndControlFragment"
