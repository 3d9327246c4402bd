/*
 * Dialog fragment base that declines back presses by default, leaving them to the activity.
 */
package com.zendevia.oto.common

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment(), BackPressedHandler {
    override fun handleBackPressed(): Boolean {
        return false
    }
}
