/*
 * Supplies the fragment's default ViewModelProvider.Factory each time it is invoked.
 */
package com.zendevia.oto.kit.monitor

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

internal class DomPreviewCachedFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Both sides of the elvis read the same defaultViewModelProviderFactory property, since
        // Fragment implements HasDefaultViewModelProviderFactory.
        return (fragment as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
