/*
 * Lets an edit text intercept the Back key before the input method gets it, and hands the decision
 * to a pluggable callback.
 */
package com.zendevia.oto.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    var backPressedHandler: BackPressedHandler? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up half of Back goes to the handler; a null handler or a false result falls
        // through to the default pre-IME handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val handled = backPressedHandler?.handleBackPressed() ?: false
            if (handled) return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun interface BackPressedHandler {
        fun handleBackPressed(): Boolean
    }
}
