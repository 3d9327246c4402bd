/*
 * Fragment base that never consumes back presses unless a subclass overrides handleBackPressed.
 */
package com.zendevia.oto.common

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), BackPressedHandler {
    override fun handleBackPressed(): Boolean {
        return false
    }
}
