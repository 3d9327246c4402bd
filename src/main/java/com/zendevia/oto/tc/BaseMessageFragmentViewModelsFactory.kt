/*
 * Supplies a ViewModel factory, taking the lazily resolved owner's default and otherwise the
 * fragment's.
 */
package com.zendevia.oto.tc

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class BaseMessageFragmentViewModelsFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Forces the lazy owner.
        val owner = ownerDelegate.value
        // If the owner lacks HasDefaultViewModelProviderFactory, the fragment's default factory is
        // used instead.
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
