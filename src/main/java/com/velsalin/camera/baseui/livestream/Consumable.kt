/*
 * Wraps a value that consume returns once and then null, while consumedValue returns it on every
 * read without consuming it.
 */
package com.velsalin.camera.baseui.livestream

/*
 * Custom Class to hold the consumption state
 */
class Consumable<T>(private val content: T) {

    private var isConsumed: Boolean = false

    val consumedValue: T
        get() = content

    fun consume(): T? {
        return if (isConsumed) {
            null
        } else {
            isConsumed = true
            content
        }
    }
}
