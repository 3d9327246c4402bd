/*
 * Sets a view's alpha to zero; visibility and layout space stay.
 */
package com.velsalin.camera.broadcast

import android.view.View

@PublishedApi
internal object HideViewAlpha : Function1<View, Unit> {
    override fun invoke(it: View) { it.alpha = 0f }
}
