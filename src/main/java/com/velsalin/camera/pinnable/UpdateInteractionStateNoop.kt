/*
 * Index callback that ignores its argument and does nothing when invoked.
 */
package com.velsalin.camera.pinnable

private object UpdateInteractionStateNoop : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
