/*
 * Lazy message supplier that builds the failure text from the action's toString only when invoked.
 */
package com.velsalin.camera.pinnable

private class SendPinnableActionFailure(private val action: PinnableAction) : () -> CharSequence {
    override fun invoke(): CharSequence = "post pinnable action failed: $action"
}
