package com.zendevia.oto.common.store

/**
 * Runs one @Store method with its arguments.
 */
internal fun interface StoreExecutor {
    fun execute(args: Array<Any?>): Any?
}
