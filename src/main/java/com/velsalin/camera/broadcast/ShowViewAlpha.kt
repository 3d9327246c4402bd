/*
 * Sets a view's alpha to one, making it fully opaque; visibility unchanged.
 */
package com.velsalin.camera.broadcast

import android.view.View

@PublishedApi
internal object ShowViewAlpha : Function1<View, Unit> {
    override fun invoke(it: View) { it.alpha = 1f }
}
