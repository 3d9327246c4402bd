package com.velsalin.camera.message

/**
 * Private to this file, so no other file can use it.
 */
private const val EVENT = "message"
