package com.velsalin.library.camera.util.softinput

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/**
 * Keeps [float] above the soft keyboard. While the keyboard shows, [float] is lifted (or, with
 * [setPadding], the content view gets that much bottom padding) so that its bottom stays [small]
 * px above the keyboard; [small] defaults to [marginBottom]. [showEffect] animates the lift, and
 * [onChanged] runs each time the keyboard shows or hides.
 */
fun Activity.setWindowSoftInput(
    float: View,
    marginBottom: Int = 0,
    small: Int = marginBottom,
    setPadding: Boolean = false,
    showEffect: Boolean = false,
    onChanged: (() -> Unit)? = null
) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    val content = findViewById<ViewGroup>(android.R.id.content)
    val decor = window.decorView
    val basePadding = content.paddingBottom
    var lifted = 0
    var shown = false
    decor.viewTreeObserver.addOnGlobalLayoutListener {
        val visible = hasSoftInput()
        val lift = if (visible) {
            val frame = Rect().also { decor.getWindowVisibleDisplayFrame(it) }
            val location = IntArray(2).also { float.getLocationOnScreen(it) }
            // The bottom of float as it would stand without the current lift
            val bottom = location[1] + float.height + if (setPadding) lifted else -float.translationY.toInt()
            (bottom + small - frame.bottom).coerceAtLeast(0)
        } else 0
        if (lift != lifted) {
            lifted = lift
            when {
                setPadding -> content.updatePadding(bottom = basePadding + lift)
                showEffect -> float.animate().translationY(-lift.toFloat()).start()
                else -> float.translationY = -lift.toFloat()
            }
        }
        if (visible != shown) {
            shown = visible
            onChanged?.invoke()
        }
    }
}

fun Activity.hasSoftInput(): Boolean =
    ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.ime()) == true

/**
 * Hides the soft keyboard shown for the fragment's window.
 */
fun hideSoftInput(fragment: Fragment) {
    val view = fragment.activity?.currentFocus ?: fragment.view ?: return
    view.context.getSystemService(InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}
