package com.velsalin.broadcast.core

/**
 * Implemented by objects whose resources must be freed by calling release().
 */
interface Releasable {
    /**
     * Releases the resources held by this object.
     */
    fun release()
}
