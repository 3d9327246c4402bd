/*
 * Supplies the fragment's default ViewModel factory each time it is invoked.
 */
package com.zendevia.oto.tc

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class BaseMessageFragmentCachedFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Both branches read the same property, so the result is the fragment's default factory
        // either way.
        return ((fragment as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory)
    }
}
