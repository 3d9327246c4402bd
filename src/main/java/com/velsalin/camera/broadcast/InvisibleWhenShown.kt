/*
 * Calls setVisible on a view with the negated show flag and View.INVISIBLE, so a true show flag
 * targets the invisible state.
 */
package com.velsalin.camera.broadcast

import android.view.View
import com.velsalin.camera.baseui.livestream.views.setVisible

class InvisibleWhenShown(private val show: Boolean) : (View) -> Unit {

    override fun invoke(view: View) = view.setVisible(
        !show,
        View.INVISIBLE,
    )
}
