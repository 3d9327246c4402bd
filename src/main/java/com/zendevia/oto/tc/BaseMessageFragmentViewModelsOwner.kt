/*
 * Returns the same fragment it was built with on every call.
 */
package com.zendevia.oto.tc

import androidx.fragment.app.Fragment

class BaseMessageFragmentViewModelsOwner(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
