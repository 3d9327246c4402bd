/*
 * Builds, on demand, the log message for a product whose add-and-highlight failed.
 */
package com.velsalin.camera.pinnable

internal class AddHighlightFailedMessage(private val productId: String) : () -> CharSequence by
{ "add and highlight product($productId) to live failed." }
