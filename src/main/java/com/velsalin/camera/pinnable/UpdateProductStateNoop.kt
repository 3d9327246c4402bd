/*
 * Index callback whose invoke ignores the given index and has no effect.
 */
package com.velsalin.camera.pinnable

internal object UpdateProductStateNoop : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
