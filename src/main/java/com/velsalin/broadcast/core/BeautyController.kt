package com.velsalin.broadcast.core

/**
 * Performs any beauty related operation.
 */
@Suppress("unused")
abstract class BeautyController : Controller() {

    /**
     * @return true if it is supported.
     */
    abstract val isSupported: Boolean
}
