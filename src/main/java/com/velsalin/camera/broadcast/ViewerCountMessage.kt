/*
 * Builds the viewer count label text from a fixed count.
 */
package com.velsalin.camera.broadcast

internal class ViewerCountMessage(private val count: Int) : () -> CharSequence {
    override fun invoke(): CharSequence = "viewer count: $count"
}
