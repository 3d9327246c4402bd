/*
 * Supplies ViewModel creation extras, preferring the given producer and otherwise the lazily
 * resolved owner's defaults.
 */
package com.zendevia.oto.tc

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BaseMessageFragmentViewModelsExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasPromise = extrasProducer?.invoke()
        if (extrasPromise != null) {
            return extrasPromise
        }
        
        // Forces the lazy owner; reached only when no producer was given.
        val owner = ownerDelegate.value
        val delegate = owner as? HasDefaultViewModelProviderFactory
        // Empty when the owner does not implement HasDefaultViewModelProviderFactory.
        return delegate?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
