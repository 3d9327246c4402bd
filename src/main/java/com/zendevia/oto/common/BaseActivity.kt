/*
 * Sends each back press first to visible fragments that implement BackPressedHandler, and only
 * then to the activity's overridable fallback.
 */
package com.zendevia.oto.common

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    @Suppress("DEPRECATION")
    @Deprecated("Use OnBackInvokedCallback or OnBackPressedCallback to handle back navigation instead")
    final override fun onBackPressed() {
        // any stops at the first visible handler that returns true, so later fragments are not
        // asked.
        val hasHandled = supportFragmentManager.fragments.any {
            (it.isVisible && it is BackPressedHandler) && it.handleBackPressed()
        }
        if (!hasHandled) {
            handleBackPressed()
        }
    }

    @Suppress("DEPRECATION")
    open fun handleBackPressed() {
        super.onBackPressed()
    }
}
