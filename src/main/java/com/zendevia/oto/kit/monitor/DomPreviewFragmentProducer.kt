/*
 * Returns the fragment it was built with on every call, fitting a () -> Fragment producer slot.
 */
package com.zendevia.oto.kit.monitor

import androidx.fragment.app.Fragment

internal class DomPreviewFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
